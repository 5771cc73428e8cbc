/*
 * Top-level response of the ad list request: a code and a message, with the entries under data.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyAdListBean {
    private String code;
    private String msg;
    private ZyAdListDataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZyAdListDataBean getData() {
        return data;
    }
}
