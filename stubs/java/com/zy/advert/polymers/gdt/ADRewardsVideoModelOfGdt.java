/* Stand-in for the gdt ad network's adapter module (no gdt SDK here): a load fails at once. */
package com.zy.advert.polymers.gdt;

import android.app.Activity;

import com.zy.advert.basics.models.AdRewardVideoModels;

public class ADRewardsVideoModelOfGdt extends AdRewardVideoModels {
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        onAdLoadFail(-1, "gdt SDK not available");
    }

    @Override
    public void showAd() {
        onAdShowFail(-1, "un ready");
    }
}
