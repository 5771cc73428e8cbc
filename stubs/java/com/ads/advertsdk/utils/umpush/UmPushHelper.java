/* Stand-in for a push service helper (not served): logs each call. */
package com.ads.advertsdk.utils.umpush;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class UmPushHelper {
    private static final String TAG = "UmPushHelper";
    private static final UmPushHelper instance = new UmPushHelper();

    public static UmPushHelper getInstance() {
        return instance;
    }

    public void init(Application application, boolean debug) {
        Log.d(TAG, "init debug=" + debug);
    }

    public void onCreate(Context context) {
        Log.d(TAG, "onCreate");
    }
}
