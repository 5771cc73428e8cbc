/* Stand-in for the facebook ad network's adapter module (no facebook SDK here): a load fails at once. */
package com.zy.advert.fb;

import android.app.Activity;

import com.zy.advert.basics.models.ADInterstitialModels;

public class ADInterstitialModelOfFb extends ADInterstitialModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "facebook SDK not available");
    }

    @Override
    public void showAd() {
        onAdShowFail(-1, "un ready");
    }
}
