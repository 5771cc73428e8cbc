/* Stand-in for the admob ad network's adapter module (no admob SDK here): a load fails at once. */
package com.zy.advert.admob;

import android.app.Activity;

import com.zy.advert.basics.models.ADInterstitialModels;

public class ADInterstitialModelOfMob extends ADInterstitialModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "admob SDK not available");
    }

    @Override
    public void showAd() {
        onAdShowFail(-1, "un ready");
    }
}
