/*
 * Mutable holder of one ad format's placement settings plus the app's ZyAdListener; the
 * format-specific subclasses add their own fields. ADBaseModel reads the page and the listener
 * from it each time it reports an event, so changing them affects later events.
 */
package com.zy.advert.basics.configs;

import com.zy.advert.basics.listener.OnAdCallback;
import com.zy.advert.basics.listener.OnRewardsVideoListener;
import com.zy.advert.basics.listener.OnSplashListeners;
import com.zy.advert.basics.listener.ZyAdListener;

/**
 * What the app hands the SDK for one ad format: placement details and the app's listener.
 */
public class ADOnlineConfig {
    private String page;
    private int level;
    private int imageW;
    private int imageH;
    private int orientation;
    private ZyBannerSize bannerSize;
    private ZyAdListener adListener;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getImageW() {
        return imageW;
    }

    public void setImageW(int imageW) {
        this.imageW = imageW;
    }

    public int getImageH() {
        return imageH;
    }

    public void setImageH(int imageH) {
        this.imageH = imageH;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public ZyBannerSize getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(ZyBannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public ZyAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(ZyAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * These three typed getters return the same adListener object, seen through each interface
     * that ZyAdListener implements. All three are null when no listener was set.
     */
    public OnAdCallback getAdCallback() {
        return adListener;
    }

    public OnRewardsVideoListener getRewardsVideoListener() {
        return adListener;
    }

    public OnSplashListeners getSplashListener() {
        return adListener;
    }
}
