/*
 * Maps a platform key to a shared splash model; at class load, models are registered for the
 * toutiao, bird and gdt keys, each only when AdFactoryManager reports that platform as integrated.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.bird.ADSplashModelOfBird;
import com.zy.advert.polymers.gdt.ADSplashModelOfGdt;
import com.zy.advert.polymers.ttad.ADSplashModelOfTT;

import java.util.HashMap;
import java.util.Map;

public class ADSplashFactory {

    private static final Map<String, ADSplashModels> splashModels = new HashMap<>();

    static {
        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.toutiao)) {
            splashModels.put(AdFactoryManager.toutiao, new ADSplashModelOfTT());
        }

        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.bird)) {
            splashModels.put(AdFactoryManager.bird, new ADSplashModelOfBird());
        }


        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.gdt)) {
            splashModels.put(AdFactoryManager.gdt, new ADSplashModelOfGdt());
        }
    }

    /**
     * Returns the same instance on every call for a key; any other platform, such as mob, and any
     * null or empty key return null.
     */
    public static ADSplashModels createSplash(String platform) {
        if (TextUtils.isEmpty(platform) || !splashModels.containsKey(platform)) return null;
        return splashModels.get(platform);
    }


}
