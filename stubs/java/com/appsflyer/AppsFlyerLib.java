/*
 * Stand-in for the AppsFlyer attribution SDK. The served SDK (com.appsflyer:af-android-sdk) cannot
 * run under Robolectric: its init loads its licence-verification module, which is not served.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
        Log.d("AppsFlyer", "debug log " + debug);
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        Log.d("AppsFlyer", "init " + devKey);
        return this;
    }

    /**
     * Only logs, where the AppsFlyer SDK's start begins tracking the app.
     */
    public void start(Context context) {
        Log.d("AppsFlyer", "start " + devKey);
    }
}
