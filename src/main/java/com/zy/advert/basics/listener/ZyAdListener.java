/*
 * App-side listener whose methods all do nothing by default, so an app overrides only the ones it
 * needs. ADBaseModel calls onLoadSuccess, onShow and onClick directly.
 */
package com.zy.advert.basics.listener;

/**
 * The app's listener for one ad format. The SDK calls it as OnAdCallback and
 * OnRewardsVideoListener; a splash that should hand over to the app ends in onClose.
 */
public abstract class ZyAdListener implements OnAdCallback, OnRewardsVideoListener, OnSplashListeners {
    public void onLoadSuccess() {
    }

    public void onShow() {
    }

    public void onClick() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onRewards() {
    }

    @Override
    public void onAdShouldLaunch() {
        // Overriding onClose alone is enough to also hear the splash hand-over, unless
        // onAdShouldLaunch is itself overridden.
        onClose();
    }
}
