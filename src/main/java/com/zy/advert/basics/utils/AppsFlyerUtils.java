/*
 * Drives the attribution library in two steps: onCreate sets its debug logging from the LogUtils
 * flag, and init starts it once a key is known. Both check first that the library's class is
 * present, so an app without the library skips both.
 */
package com.zy.advert.basics.utils;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

/**
 * The attribution SDK: prepared when the app is created, started once the SDK has its key.
 */
public class AppsFlyerUtils {
    private static final String AF_CLASS = "com.appsflyer.AppsFlyerLib";

    public static void onCreate(Application application) {
        if (AppUtils.hasClass(AF_CLASS)) {
            AppsFlyerLib.getInstance().setDebugLog(LogUtils.isOpenDebug());
        }
    }

    public static void init(Application application, String afKey) {
        // A null or empty key skips init, so start runs only after a real key arrives.
        if (TextUtils.isEmpty(afKey) || !AppUtils.hasClass(AF_CLASS)) {
            return;
        }
        try {
            AppsFlyerLib.getInstance().init(afKey, null, application);
            AppsFlyerLib.getInstance().start(application);
            LogUtils.d("zy_appsflyer init:" + afKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
