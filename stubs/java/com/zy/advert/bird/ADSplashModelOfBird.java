/* Stand-in for the bird ad network's adapter module (no bird SDK here): a load fails at once. */
package com.zy.advert.bird;

import android.app.Activity;
import android.view.ViewGroup;

import com.zy.advert.basics.models.ADSplashModels;

public class ADSplashModelOfBird extends ADSplashModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "bird SDK not available");
    }

    /** A splash is loaded when it is to be shown (the splash session waits for its load). */
    @Override
    public void showAd(ViewGroup container) {
        loadAd(null);
    }
}
