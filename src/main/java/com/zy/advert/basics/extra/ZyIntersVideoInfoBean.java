/*
 * Interstitial video config: ADOnlineConfig plus one int, gdtPlayPolicy, held exactly as the app
 * sets it.
 */
package com.zy.advert.basics.extra;

import com.zy.advert.basics.configs.ADOnlineConfig;

public class ZyIntersVideoInfoBean extends ADOnlineConfig {
    private int gdtPlayPolicy;

    public int getGdtPlayPolicy() {
        return gdtPlayPolicy;
    }

    public void setGdtPlayPolicy(int gdtPlayPolicy) {
        this.gdtPlayPolicy = gdtPlayPolicy;
    }
}
