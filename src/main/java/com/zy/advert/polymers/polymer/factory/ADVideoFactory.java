/*
 * Maps each integrated platform key to one shared reward video model, built in the static block on
 * first use of the class. All nine keys defined in AdFactoryManager are checked, so the registry's
 * contents depend only on which platforms AdFactoryManager detected. createRewardVideo hands back
 * the stored instance rather than a new one, so every caller asking for the same platform works
 * with the same object and its state.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.admob.ADRewardsVideoModelOfMob;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.bird.ADRewardVideoModelOfBird;
import com.zy.advert.fb.ADRewardsVideoModelOfFb;
import com.zy.advert.ironsrc.ADRewardsVideoModelOfIronSrc;
import com.zy.advert.lam.ADRewardVideoModelOfLam;
import com.zy.advert.polymers.gdt.ADRewardsVideoModelOfGdt;
import com.zy.advert.polymers.ttad.ADRewardVideoModelOfTT;
import com.zy.advert.unity.AdRewardsVideoOfUnity;
import com.zy.advert.vungle.ADRewardsVideoModelOfVungle;

import java.util.HashMap;
import java.util.Map;

public class ADVideoFactory {
    private static final Map<String, AdRewardVideoModels> rewardVideoModels = new HashMap<>();
    static {
        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.toutiao)) {
            rewardVideoModels.put(AdFactoryManager.toutiao, new ADRewardVideoModelOfTT());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.bird)) {
            rewardVideoModels.put(AdFactoryManager.bird, new ADRewardVideoModelOfBird());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.lam)) {
            rewardVideoModels.put(AdFactoryManager.lam, new ADRewardVideoModelOfLam());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.mob)) {
            rewardVideoModels.put(AdFactoryManager.mob, new ADRewardsVideoModelOfMob());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.unity)) {
            rewardVideoModels.put(AdFactoryManager.unity, new AdRewardsVideoOfUnity());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.gdt)) {
            rewardVideoModels.put(AdFactoryManager.gdt, new ADRewardsVideoModelOfGdt());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.vungle)) {
            rewardVideoModels.put(AdFactoryManager.vungle, new ADRewardsVideoModelOfVungle());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.ironsrc)) {
            rewardVideoModels.put(AdFactoryManager.ironsrc, new ADRewardsVideoModelOfIronSrc());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.fb)) {
            rewardVideoModels.put(AdFactoryManager.fb, new ADRewardsVideoModelOfFb());
        }
    }

    /**
     * Example: if only gdt and fb were detected, the registry holds two entries and a request for
     * the unity key returns null.
     */
    public static AdRewardVideoModels createRewardVideo(String platform) {
        if (TextUtils.isEmpty(platform) || !rewardVideoModels.containsKey(platform)) return null;
        return rewardVideoModels.get(platform);
    }
}
