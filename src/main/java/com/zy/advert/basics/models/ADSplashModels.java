/*
 * Requires subclasses of the base ad model to show into a ViewGroup.
 */
package com.zy.advert.basics.models;

import android.view.ViewGroup;

public abstract class ADSplashModels extends ADBaseModel {
    public abstract void showAd(ViewGroup container);
}
