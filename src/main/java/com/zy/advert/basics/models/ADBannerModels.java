/*
 * Banner model base. showAd takes the container, and cacheContainer keeps it weakly, so
 * getContainer returns null if no container was cached or it has been collected.
 */
package com.zy.advert.basics.models;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class ADBannerModels extends ADBaseModel {
    private WeakReference<ViewGroup> container;

    public abstract void showAd(ViewGroup container);

    protected void cacheContainer(ViewGroup container) {
        this.container = new WeakReference<>(container);
    }

    protected ViewGroup getContainer() {
        return container == null ? null : container.get();
    }
}
