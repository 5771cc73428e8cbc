/*
 * Requires base ad model subclasses to implement showAd, which takes no container.
 */
package com.zy.advert.basics.models;

public abstract class AdRewardVideoModels extends ADBaseModel {
    public abstract void showAd();
}
