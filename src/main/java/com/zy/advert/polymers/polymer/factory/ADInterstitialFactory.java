/*
 * Keeps two registries of interstitial models keyed by platform, filled at class load for each
 * platform that AdFactoryManager reports as integrated. The plain interstitial map can hold all
 * nine platform keys, while the full interstitial map holds at most the toutiao key. Each lookup
 * returns the single shared instance stored for its key, or null. The same key can therefore
 * resolve to different model classes depending on which method is called.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.admob.ADInterstitialModelOfMob;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.bird.ADInterstitialModelOfBird;
import com.zy.advert.fb.ADInterstitialModelOfFb;
import com.zy.advert.ironsrc.ADInterstitialModelOfIronSrc;
import com.zy.advert.lam.ADInterstitialModelOfLam;
import com.zy.advert.polymers.gdt.ADInterstitialModelOfGdt;
import com.zy.advert.polymers.ttad.ADNativeExpressInterModelOfTT;
import com.zy.advert.polymers.ttad.AdFullInterstitialModelOfTT;
import com.zy.advert.unity.ADInterstitialOfUnity;
import com.zy.advert.vungle.ADInterstitialModelOfVungle;

import java.util.HashMap;
import java.util.Map;

public class ADInterstitialFactory {
    private static final Map<String, ADInterstitialModels> interstitialModels = new HashMap<>();
    /**
     * Only ever receives the toutiao key, so createFullInterstitial returns null for every other
     * platform.
     */
    private static final Map<String, ADInterstitialModels> fullInterstitialModels = new HashMap<>();

    static {
        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.toutiao)) {
            interstitialModels.put(AdFactoryManager.toutiao, new ADNativeExpressInterModelOfTT());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.bird)) {
            interstitialModels.put(AdFactoryManager.bird, new ADInterstitialModelOfBird());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.lam)) {
            interstitialModels.put(AdFactoryManager.lam, new ADInterstitialModelOfLam());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.mob)) {
            interstitialModels.put(AdFactoryManager.mob, new ADInterstitialModelOfMob());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.unity)) {
            interstitialModels.put(AdFactoryManager.unity, new ADInterstitialOfUnity());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.gdt)) {
            interstitialModels.put(AdFactoryManager.gdt, new ADInterstitialModelOfGdt());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.fb)) {
            interstitialModels.put(AdFactoryManager.fb, new ADInterstitialModelOfFb());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.vungle)) {
            interstitialModels.put(AdFactoryManager.vungle, new ADInterstitialModelOfVungle());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.ironsrc)) {
            interstitialModels.put(AdFactoryManager.ironsrc, new ADInterstitialModelOfIronSrc());
        }

        // This instance is separate from the one ADFullScreenVideoFactory builds from the same
        // model class, so the two factories do not share state through it.
        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.toutiao)) {
            fullInterstitialModels.put(AdFactoryManager.toutiao, new AdFullInterstitialModelOfTT());
        }
    }

    /**
     * Example: with the toutiao platform integrated, createFullInterstitial for the toutiao key
     * yields AdFullInterstitialModelOfTT, while createInterstitial for that key yields
     * ADNativeExpressInterModelOfTT.
     */
    public static ADInterstitialModels createFullInterstitial(String platform) {
        if (TextUtils.isEmpty(platform) || !fullInterstitialModels.containsKey(platform)) return null;
        return fullInterstitialModels.get(platform);
    }

    public static ADInterstitialModels createInterstitial(String platform) {
        if (TextUtils.isEmpty(platform) || !interstitialModels.containsKey(platform)) return null;
        return interstitialModels.get(platform);
    }


}
