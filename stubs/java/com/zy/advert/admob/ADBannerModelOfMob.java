/* Stand-in for the admob ad network's adapter module (no admob SDK here): a load fails at once. */
package com.zy.advert.admob;

import android.app.Activity;
import android.view.ViewGroup;

import com.zy.advert.basics.models.ADBannerModels;

public class ADBannerModelOfMob extends ADBannerModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "admob SDK not available");
    }

    @Override
    public void showAd(ViewGroup container) {
        onAdShowFail(-1, "un ready");
    }
}
