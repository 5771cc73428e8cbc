/*
 * Requires subclasses of the base ad model to implement a no-argument showAd.
 */
package com.zy.advert.basics.models;

public abstract class ADInterstitialModels extends ADBaseModel {
    public abstract void showAd();
}
