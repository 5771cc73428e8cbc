/*
 * Gives all TT ad models one SDK manager and converts the config's orientation codes into TT
 * constants.
 */
package com.zy.advert.polymers.ttad.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zy.advert.basics.utils.LogUtils;

/**
 * Keeps the TT SDK's manager. The SDK is initialised once, with the app key of the first call;
 * later calls return the same manager.
 */
public class TTAdManagerHolder {
    /**
     * Written only inside the synchronized getInstance, which makes it the one manager per
     * process.
     */
    private static TTAdManager ttAdManager;

    /**
     * The method is synchronized so that two models loading at the same time cannot both
     * initialise the SDK.
     */
    public static synchronized TTAdManager getInstance(Context context, String appKey) {
        if (ttAdManager == null) {
            LogUtils.d("zy_tt init appKey:" + appKey);
            // The application context is used, so the manager does not hold the activity that
            // first asked for it.
            ttAdManager = TTAdSdk.init(context.getApplicationContext(), appKey);
        }
        return ttAdManager;
    }

    /**
     * Maps the config's orientation (1 vertical, 2 horizontal) to the TT constant. Any other value
     * follows the activity's current orientation.
     */
    public static int getOrientation(Activity activity, int orientation) {
        if (orientation == 1) {
            return TTAdConstant.VERTICAL;
        }
        if (orientation == 2) {
            return TTAdConstant.HORIZONTAL;
        }
        // With a null activity, or one that is not in landscape, the result is VERTICAL.
        if (activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return TTAdConstant.HORIZONTAL;
        }
        return TTAdConstant.VERTICAL;
    }
}
