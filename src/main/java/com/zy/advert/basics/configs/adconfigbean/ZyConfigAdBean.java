/*
 * One network's name and app key from the config response's adinfo list.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyConfigAdBean {
    private String adname;
    private String appkey;

    public String getAdname() {
        return adname;
    }

    public String getAppkey() {
        return appkey;
    }
}
