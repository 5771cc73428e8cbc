/*
 * Close callback; ZyAdListener implements it, and ADOnlineConfig.getAdCallback returns it.
 */
package com.zy.advert.basics.listener;

public interface OnAdCallback {
    void onClose();
}
