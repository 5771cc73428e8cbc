/* Stand-in for the bird ad network's adapter module (no bird SDK here): a load fails at once. */
package com.zy.advert.bird;

import android.app.Activity;
import android.view.ViewGroup;

import com.zy.advert.basics.models.ADBannerModels;

public class ADBannerModelOfBird extends ADBannerModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "bird SDK not available");
    }

    @Override
    public void showAd(ViewGroup container) {
        onAdShowFail(-1, "un ready");
    }
}
