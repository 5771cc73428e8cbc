/* Stand-in for the lam ad network's adapter module (no lam SDK here): a load fails at once. */
package com.zy.advert.lam;

import android.app.Activity;

import com.zy.advert.basics.models.ADInterstitialModels;

public class ADInterstitialModelOfLam extends ADInterstitialModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "lam SDK not available");
    }

    @Override
    public void showAd() {
        onAdShowFail(-1, "un ready");
    }
}
