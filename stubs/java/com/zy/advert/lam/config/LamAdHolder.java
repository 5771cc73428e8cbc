/* Stand-in for the lam ad network's adapter module (no lam SDK here): init only logs. */
package com.zy.advert.lam.config;



import com.zy.advert.basics.utils.LogUtils;

public class LamAdHolder {
    private static final LamAdHolder instance = new LamAdHolder();

    public static LamAdHolder getInstance() {
        return instance;
    }

    public void init(String appKey) {
        LogUtils.d("zy_lam init:" + appKey);
    }
}
