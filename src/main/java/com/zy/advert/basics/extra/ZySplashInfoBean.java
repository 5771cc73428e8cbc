/*
 * Splash config. It adds a timeOut and three alias setters. setImageWidth, setImageHeight and
 * setListener only forward to the base setImageW, setImageH and setAdListener, so either name
 * writes the same field.
 */
package com.zy.advert.basics.extra;

import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.ZyAdListener;

public class ZySplashInfoBean extends ADOnlineConfig {
    private int timeOut;

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setImageWidth(int imageWidth) {
        setImageW(imageWidth);
    }

    public void setImageHeight(int imageHeight) {
        setImageH(imageHeight);
    }

    public void setListener(ZyAdListener listener) {
        setAdListener(listener);
    }
}
