/* Stand-in for the gdt ad network's adapter module (no gdt SDK here): a load fails at once. */
package com.zy.advert.polymers.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.zy.advert.basics.models.ADBannerModels;

public class ADBannerModelOfGdt extends ADBannerModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "gdt SDK not available");
    }

    @Override
    public void showAd(ViewGroup container) {
        onAdShowFail(-1, "un ready");
    }
}
