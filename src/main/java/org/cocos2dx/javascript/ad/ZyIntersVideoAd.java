/*
 * Builds the configuration for interstitial video ads and shows one when SDKAgent has it ready.
 * The listener only logs load, show and click. On close it sends a map with code "ad:close" to
 * AdSdk.evalMap, the same message the interstitial and rewarded listeners send. The receiving side
 * therefore cannot tell from the map which format closed.
 */
package org.cocos2dx.javascript.ad;

import com.zy.advert.basics.extra.ZyIntersVideoInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AdSdk;

public class ZyIntersVideoAd
{

    private static final String TAG = "zy_inters_video_";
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
            LogUtils.d("zy_screen_video_onClose");
            System.out.println("全屏广告:展示失败，或者广告关闭，或者当前没有广告填补的时候会回调");
            // A new map is built on each close; evalMap receives only the "code" entry.
            final Map map = new HashMap<>();
            map.put("code", "ad:close");
            AdSdk.getInstance().evalMap(map);
        }
    };

    /**
     * Every call returns a new bean with the same fixed 1080x1920 size, level 0 and empty page,
     * all wired to the one static listener.
     */
    public  static ZyIntersVideoInfoBean initIntersVideoConfigInfo() {
        ZyIntersVideoInfoBean intersVideoInfoBean = new ZyIntersVideoInfoBean();
        intersVideoInfoBean.setImageW(1080);
        intersVideoInfoBean.setImageH(1920);
        intersVideoInfoBean.setLevel(0);
        intersVideoInfoBean.setPage("");
        intersVideoInfoBean.setGdtPlayPolicy(1);
        intersVideoInfoBean.setOrientation(1);
        intersVideoInfoBean.setAdListener(adListener);
        return intersVideoInfoBean;
    }

    /**
     * When no ad is ready it only logs: no show is attempted and nothing is sent to AdSdk from
     * here.
     */
    public static void showIntersVideo() {

        if (SDKAgent.hasIntersVideo()) SDKAgent.showIntersVideo();
        else
            LogUtils.d(TAG + "no intersVideo ready to show!");
    }

}
