/*
 * Close and reward callbacks; ZyAdListener provides both as empty defaults.
 */
package com.zy.advert.basics.listener;

public interface OnRewardsVideoListener {
    void onClose();

    void onRewards();
}
