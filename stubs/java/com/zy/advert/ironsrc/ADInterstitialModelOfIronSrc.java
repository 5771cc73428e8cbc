/* Stand-in for the ironsource ad network's adapter module (no ironsource SDK here): a load fails at once. */
package com.zy.advert.ironsrc;

import android.app.Activity;

import com.zy.advert.basics.models.ADInterstitialModels;

public class ADInterstitialModelOfIronSrc extends ADInterstitialModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "ironsource SDK not available");
    }

    @Override
    public void showAd() {
        onAdShowFail(-1, "un ready");
    }
}
