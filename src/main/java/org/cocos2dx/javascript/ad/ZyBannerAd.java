/*
 * Builds the banner configuration handed to the ad SDK and controls banner display through
 * SDKAgent. showScene is a pending-show flag: if set to true before a banner loads, the next
 * onLoadSuccess clears it and shows the banner. showBanner shows immediately when a banner is
 * ready and clears the flag.
 */
package org.cocos2dx.javascript.ad;

import android.view.Gravity;

import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.extra.ZyBannerInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

public class ZyBannerAd {
    private static final String TAG = "zy_banner_";
    /**
     * Set by callers through setShowScene and cleared by the listener or showBanner.
     */
    private static boolean showScene;
    private static ZyAdListener adListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d(TAG + "onLoadSuccess:" + isShowScene());
            // Clearing the flag before showing means one request yields at most one automatic
            // show.
            if (isShowScene()) {
                setShowScene(false);
                SDKAgent.showBanner();
            }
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
        }
    };

    public static ZyBannerInfoBean initBannerConfigInfo() {
        ZyBannerInfoBean bannerInfoBean = new ZyBannerInfoBean();
        bannerInfoBean.setPage("");
        bannerInfoBean.setRefreshTime(30);
        bannerInfoBean.setGravity(Gravity.BOTTOM);// 广告显示的位置
        bannerInfoBean.setWidth(640);
        bannerInfoBean.setHeight(100);
        bannerInfoBean.setRequestHeight(0);
        bannerInfoBean.setRequestWidth(600);
        bannerInfoBean.setBannerSize(ZyBannerSize.BANNER_320_50);
        // Every config built here shares this one static listener, so the pending-show flag is
        // global to all banners.
        bannerInfoBean.setAdListener(adListener);
        return bannerInfoBean;
    }

    /**
     * When no banner is ready it only logs and leaves showScene untouched, so a request set
     * earlier still fires on the next load.
     */
    public static void showBanner() {
        if (SDKAgent.hasBanner()) {
            setShowScene(false);
            SDKAgent.showBanner();
        } else LogUtils.d(TAG + "no ready banner");
    }

    public static void hiddenBanner() {
        SDKAgent.hiddenBanner();
    }

    private static boolean isShowScene() {
        return showScene;
    }

    public static void setShowScene(boolean showScene) {
        ZyBannerAd.showScene = showScene;
    }
}
