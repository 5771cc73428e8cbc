/* Stand-in for the facebook ad network's adapter module (no facebook SDK here): init only logs. */
package com.zy.advert.fb.config;

import android.content.Context;

import com.zy.advert.basics.utils.LogUtils;

public class FbAdMangerHolder {
    private static final FbAdMangerHolder instance = new FbAdMangerHolder();

    public static FbAdMangerHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        LogUtils.d("zy_facebook init");
    }
}
