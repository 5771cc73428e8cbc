/* Stand-in for the admob ad network's adapter module (no admob SDK here): init only logs. */
package com.zy.advert.admob.config;

import android.app.Application;

import com.zy.advert.basics.utils.LogUtils;

public class MobAdManagerHolder {
    private static final MobAdManagerHolder instance = new MobAdManagerHolder();

    public static MobAdManagerHolder getInstance() {
        return instance;
    }

    public void init(Application application, String appKey) {
        LogUtils.d("zy_admob init:" + appKey);
    }
}
