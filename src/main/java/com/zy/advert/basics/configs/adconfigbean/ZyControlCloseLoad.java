/*
 * One close_load control rule: a Condition paired with the adtype string it names.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlCloseLoad {
    private Condition condition;
    private String adtype;

    public Condition getCondition() {
        return condition;
    }

    public String getAdtype() {
        return adtype;
    }
}
