/*
 * The ad_ip block of the config response: an eu string and a countryCode.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyConfigIpBean {
    private String eu;
    private String countryCode;

    public String getEu() {
        return eu;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
