/* Stand-in for the gdt ad network's adapter module (no gdt SDK here): a load fails at once. */
package com.zy.advert.polymers.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.zy.advert.basics.models.ADSplashModels;

public class ADSplashModelOfGdt extends ADSplashModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "gdt SDK not available");
    }

    /** A splash is loaded when it is to be shown (the splash session waits for its load). */
    @Override
    public void showAd(ViewGroup container) {
        loadAd(null);
    }
}
