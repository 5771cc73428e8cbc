/*
 * Data part of the config response: each network's app key, the splash ad entries as ZyAdBean, and
 * the ad_ip block. Lists missing from the response stay null.
 */
package com.zy.advert.basics.configs.adconfigbean;

import java.util.ArrayList;

public class ZyConfigDataBean {
    private ArrayList<ZyConfigAdBean> adinfo;
    private ArrayList<ZyAdBean> splash;
    private ZyConfigIpBean ad_ip;

    public ArrayList<ZyConfigAdBean> getAdinfo() {
        return adinfo;
    }

    public ArrayList<ZyAdBean> getSplash() {
        return splash;
    }

    public ZyConfigIpBean getAd_ip() {
        return ad_ip;
    }
}
