/*
 * One ad network entry as parsed from a server list: name, keys, placement, ad_media, order and
 * two type strings. Only adType has a setter, so it is the only field that can change after
 * parsing.
 */
package com.zy.advert.basics.configs.adconfigbean;

public class ZyAdBean {
    private String name;
    private String app_key;
    private String placement_id;
    private String ad_media;
    private int order;
    private String adType;
    private String original_type;

    public String getName() {
        return name;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public String getAd_media() {
        return ad_media;
    }

    /**
     * AppUtils.sortAdMaxToMin sorts beans by this value, highest first.
     */
    public int getOrder() {
        return order;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getOriginal_type() {
        return original_type;
    }
}
