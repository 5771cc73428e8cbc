/*
 * One ad_gap control rule: a Condition paired with an integer time.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlAdGap {
    private Condition condition;
    private int time;

    public Condition getCondition() {
        return condition;
    }

    public int getTime() {
        return time;
    }
}
