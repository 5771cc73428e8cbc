/*
 * Banner config. To ADOnlineConfig it adds a refresh time, a gravity, a width and height to show
 * and a width and height to request, all plain ints that the app sets. These sizes are separate
 * from the base bannerSize, and both can be set on the same bean.
 */
package com.zy.advert.basics.extra;

import com.zy.advert.basics.configs.ADOnlineConfig;

public class ZyBannerInfoBean extends ADOnlineConfig {
    private int refreshTime;
    private int gravity;
    private int width;
    private int height;
    private int requestWidth;
    private int requestHeight;

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRequestWidth(int requestWidth) {
        this.requestWidth = requestWidth;
    }

    public void setRequestHeight(int requestHeight) {
        this.requestHeight = requestHeight;
    }
}
