/*
 * Top-level control response: a code, a message, and data whose ad_ctrl holds the rule lists.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyControlBean {
    private String code;
    private String msg;
    private ZyControlDataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZyControlDataBean getData() {
        return data;
    }
}
