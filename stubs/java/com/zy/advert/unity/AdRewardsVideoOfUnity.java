/* Stand-in for the unity ad network's adapter module (no unity SDK here): a load fails at once. */
package com.zy.advert.unity;

import android.app.Activity;

import com.zy.advert.basics.models.AdRewardVideoModels;

public class AdRewardsVideoOfUnity extends AdRewardVideoModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "unity SDK not available");
    }

    @Override
    public void showAd() {
        onAdShowFail(-1, "un ready");
    }
}
