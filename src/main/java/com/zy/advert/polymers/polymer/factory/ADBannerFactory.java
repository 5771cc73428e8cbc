/*
 * Maps a platform key to one shared banner model; at class load, a model is registered only for
 * platforms that AdFactoryManager reports as integrated. createBanner returns that same instance
 * on every call for a key, not a fresh one, so callers share its state. Five keys can be
 * registered: toutiao, bird, mob, gdt and fb.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.admob.ADBannerModelOfMob;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.bird.ADBannerModelOfBird;
import com.zy.advert.fb.ADBannerModelOfFb;
import com.zy.advert.polymers.gdt.ADBannerModelOfGdt;
import com.zy.advert.polymers.ttad.ADNativeExpressBannerModelOfTT;

import java.util.HashMap;
import java.util.Map;

public class ADBannerFactory {

    private static final Map<String, ADBannerModels> bannerModels = new HashMap<>();

    static {
        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.toutiao)) {
            bannerModels.put(AdFactoryManager.toutiao, new ADNativeExpressBannerModelOfTT());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.bird)) {
            bannerModels.put(AdFactoryManager.bird, new ADBannerModelOfBird());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.mob)) {
            bannerModels.put(AdFactoryManager.mob, new ADBannerModelOfMob());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.gdt)) {
            bannerModels.put(AdFactoryManager.gdt, new ADBannerModelOfGdt());
        }
        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.fb)){
            bannerModels.put(AdFactoryManager.fb,new ADBannerModelOfFb());
        }
    }

    /**
     * Null or empty keys, and keys with no registered model, return null. For example, the lam key
     * always returns null here because banners never register it, and the mob key returns null
     * unless that platform was detected.
     */
    public static ADBannerModels createBanner(String platform) {
        if (TextUtils.isEmpty(platform) || !bannerModels.containsKey(platform)) return null;
        return bannerModels.get(platform);
    }
}
