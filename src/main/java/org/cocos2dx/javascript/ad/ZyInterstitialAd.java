/*
 * Builds the 600x600 interstitial configuration and shows an interstitial through SDKAgent, or a
 * toast when none is ready. On close the listener reports "ad:close" to AdSdk.evalMap, the same
 * map the other full-screen listeners send.
 */
package org.cocos2dx.javascript.ad;

import com.zy.advert.basics.extra.ZyIntersInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AdSdk;

/**
 * @Desc 插屏广告
 */

public class ZyInterstitialAd {

    private static String TAG = "zy_inters_";

    private static ZyAdListener adListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d(TAG + "onLoadSuccess");
        }

        @Override
        public void onShow() {
            LogUtils.d(TAG + "onShow");
        }

        @Override
        public void onClick() {
            LogUtils.d(TAG + "onClick");
        }

        @Override
        public void onClose() {
            LogUtils.d(TAG + "onClose");
            LogUtils.d("zy_inters_onClose");
            System.out.println("全屏广告:展示失败，或者广告关闭，或者当前没有广告填补的时候会回调");
            // A new raw Map is built for each close and carries only the "code" entry.
            final Map map = new HashMap<>();
            map.put("code", "ad:close");
            AdSdk.getInstance().evalMap(map);
        }
    };

    /**
     * Each call returns a new bean; the 600x600 size, level 0 and empty page are fixed, and all
     * beans share the static listener.
     */
    public static ZyIntersInfoBean initIntersConfigInfo() {
        ZyIntersInfoBean intersInfoBean = new ZyIntersInfoBean();
        intersInfoBean.setImageW(600);
        intersInfoBean.setImageH(600);
        intersInfoBean.setLevel(0);
        intersInfoBean.setPage("");
        intersInfoBean.setOrientation(1);
        intersInfoBean.setAdListener(adListener);
        return intersInfoBean;
    }

    /**
     * Unlike showIntersVideo, a missing ad is reported to the user as a toast instead of only
     * being logged.
     */
    public static void showInterstitial() {
        if (SDKAgent.hasInters()) {
            SDKAgent.showInters();
        } else {
            AppUtils.showToast("no interstitial");
        }
    }
}
