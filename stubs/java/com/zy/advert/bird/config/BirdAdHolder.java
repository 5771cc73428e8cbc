/* Stand-in for the bird ad network's adapter module (no bird SDK here): init only logs. */
package com.zy.advert.bird.config;



import com.zy.advert.basics.utils.LogUtils;

public class BirdAdHolder {
    private static final BirdAdHolder instance = new BirdAdHolder();

    public static BirdAdHolder getInstance() {
        return instance;
    }

    public void init(String appKey) {
        LogUtils.d("zy_bird init:" + appKey);
    }
}
