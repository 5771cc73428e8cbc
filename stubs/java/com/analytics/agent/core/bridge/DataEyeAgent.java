/* Stand-in for an analytics service SDK (not served): logs each call. */
package com.analytics.agent.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class DataEyeAgent {
    private static final String TAG = "DataEyeAgent";

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init appId=" + appId + " channel=" + channel);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }
}
