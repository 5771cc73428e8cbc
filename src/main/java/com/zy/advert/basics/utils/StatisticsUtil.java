/*
 * Forwards an ad event to UmAgent with its platform, ad type, event type and adMedia, but only
 * when checkHasUm finds the analytics class; otherwise the event is dropped.
 */
package com.zy.advert.basics.utils;

import android.content.Context;

import com.zy.utils.um.UmAgent;

public class StatisticsUtil {
    /**
     * Hands the ad event to the analytics SDK when it is there.
     */
    public static void trackEvent(Context context, String platform, String adType, String eventType, String adMedia) {
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().trackEvent(context, platform, adType, eventType, adMedia);
        }
    }
}
