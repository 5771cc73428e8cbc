/* Stand-in for the ironsource ad network's adapter module (no ironsource SDK here): init only logs. */
package com.zy.advert.ironsrc.config;

import android.app.Activity;

import com.zy.advert.basics.utils.LogUtils;

public class IronSrcAdManagerHolder {
    private static final IronSrcAdManagerHolder instance = new IronSrcAdManagerHolder();

    public static IronSrcAdManagerHolder getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey) {
        LogUtils.d("zy_ironsource init:" + appKey);
    }

    public void onResume(Activity activity) {
        LogUtils.d("zy_ironsource onResume");
    }

    public void onPause(Activity activity) {
        LogUtils.d("zy_ironsource onPause");
    }
}
