/*
 * Splash hand-over callback; ZyAdListener's default forwards it to onClose.
 */
package com.zy.advert.basics.listener;

public interface OnSplashListeners {
    void onAdShouldLaunch();
}
