/*
 * Registers one full-screen video model, for the toutiao key only and only when that platform is
 * integrated. createFullScreenVideo returns that shared instance for the toutiao key and null for
 * any other or empty key.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.polymers.ttad.AdFullInterstitialModelOfTT;

import java.util.HashMap;
import java.util.Map;

public class ADFullScreenVideoFactory {

    private static final Map<String, ADInterstitialModels> fullScreenVideoModels = new HashMap<>();


    static {
        if (AdFactoryManager.hasIntegrationPlatform(AdFactoryManager.toutiao)) {
            fullScreenVideoModels.put(AdFactoryManager.toutiao, new AdFullInterstitialModelOfTT());
        }
    }

    public static ADInterstitialModels createFullScreenVideo(String platform) {
        if (TextUtils.isEmpty(platform) || !fullScreenVideoModels.containsKey(platform)) return null;
        return fullScreenVideoModels.get(platform);
    }
}
