/* Stand-in for the vungle ad network's adapter module (no vungle SDK here): init only logs. */
package com.zy.advert.vungle.config;

import android.app.Application;

import com.zy.advert.basics.utils.LogUtils;

public class VungleAdManagerHolder {
    private static final VungleAdManagerHolder instance = new VungleAdManagerHolder();

    public static VungleAdManagerHolder getInstance() {
        return instance;
    }

    public void init(Application application, String appKey) {
        LogUtils.d("zy_vungle init:" + appKey);
    }
}
