/*
 * One frequency control rule: a Condition plus start and len, both kept as strings that a reader
 * must parse into numbers.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlFrequency {
    private Condition condition;
    private String start;
    private String len;

    public Condition getCondition() {
        return condition;
    }

    public String getStart() {
        return start;
    }

    public String getLen() {
        return len;
    }
}
