/* Stand-in for the bird ad network's adapter module (no bird SDK here): a load fails at once. */
package com.zy.advert.bird;

import android.app.Activity;

import com.zy.advert.basics.models.ADInterstitialModels;

public class ADInterstitialModelOfBird extends ADInterstitialModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "bird SDK not available");
    }

    @Override
    public void showAd() {
        onAdShowFail(-1, "un ready");
    }
}
