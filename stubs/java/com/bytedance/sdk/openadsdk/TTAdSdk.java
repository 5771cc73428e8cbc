/* Stand-in for the TT ad network SDK (an ad service, not served): its entry point. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    public static TTAdManager init(Context context, String appId) {
        Log.d("TTAdSdk", "init appId:" + appId);
        return new TTAdManager();
    }
}
