/*
 * Loads and plays a TT full-screen video as an interstitial. loadAd builds the slot from the
 * online config, including an orientation mapped by TTAdManagerHolder, and requests the video. The
 * load listener keeps the ad, attaches the interaction listener and raises the flag. showAd plays
 * the kept ad only when isReady() passes. The interaction listener forwards show, click, close and
 * completion to the base model. The ad field and the isReady flag are shared state: show clears
 * the flag, and onDestroy clears the ad.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

/**
 * Full-screen interstitial model backed by the TT full-screen video. An ad is ready only when the
 * flag is set and a loaded ad exists; the show callback clears readiness. The end of the video is
 * reported as onAdCompleted.
 */
public class AdFullInterstitialModelOfTT extends ADInterstitialModels {
    /**
     * Prefix for this model's log lines.
     */
    private final String TAG = "zy_tt fullScreenVideo ";
    /**
     * Null until a load succeeds and again after onDestroy. A shown ad stays here, but the cleared
     * flag keeps it from being shown again.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * 获得广告提交数据
     *
     * @param activity
     * @return
     */
    private AdSlot getAdSlot(Activity activity) {
        // Without an online config the request uses 1080x1920 and orientation 1.
        ADOnlineConfig config = getConfig();
        int width = 1080;
        int height = 1920;
        // With no config, orientation 1 is passed directly to the slot without mapping.
        int orientationId = 1;
        if (config != null) {
            width = config.getImageW();
            height = config.getImageH();
            // The config value is mapped: 1 gives VERTICAL and 2 gives HORIZONTAL. Any other
            // value, such as 0 on a landscape activity, gives HORIZONTAL.
            orientationId = TTAdManagerHolder.getOrientation(activity, config.getOrientation());
        }
        return new AdSlot.Builder().setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setOrientation(orientationId)
                .build();
    }

    /**
     * 广告监听
     *
     * @return
     */
    private TTAdNative.FullScreenVideoAdListener getLoadListener() {
        return new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only the flag is cleared. An ad kept from an earlier load stays in the field.
                isReady = false;
                onAdLoadFail(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is kept before onAdLoad, so isReady() already holds when the wrapper
                // reacts to the load.
                mTTFullScreenVideoAd = ad;
                ad.setFullScreenVideoAdInteractionListener(getInteractionListener());
                isReady = true;
                onAdLoad();
            }
        };
    }

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener() {
        return new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The flag is cleared at show, so the same ad cannot be shown twice without a new
                // loadAd.
                isReady = false;
                AdFullInterstitialModelOfTT.this.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                // A tap on the video bar is reported as a click.
                onAdClicked();
            }

            @Override
            public void onAdClose() {
                onAdClosed();
            }

            @Override
            public void onVideoComplete() {
                // Completion is reported separately from close, as onAdCompleted.
                onAdCompleted();
            }

            @Override
            public void onSkippedVideo() {
                // A skip raises no model callback, only a log line.
                LogUtils.d(TAG + "onSkippedVideo");
            }
        };
    }

    @Override
    public boolean isReady() {
        if (mTTFullScreenVideoAd == null) {
            // The assignment also clears the flag. For example, if the flag is set but no ad is
            // kept, this returns false and the flag stays false.
            return isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            LogUtils.d(TAG + "activity is null");
            // With no activity, no request is made and no callback is raised.
            return;
        }
        try {
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, getAppKey());
            //创建TTAdNative对象,用于调用广告请求接口
            TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivity);
            // Unlike the splash request, no timeout is passed here.
            mTTAdNative.loadFullScreenVideoAd(getAdSlot(mActivity), getLoadListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTTFullScreenVideoAd = null;
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            //无缓存直接返回
            onAdShowFail(-1, "un ready");
            return;
        }
        try {
            Activity mActivity = getValidActivity();
            if (mActivity == null) {
                LogUtils.d(TAG + "activity is null");
                // With no activity, the show is dropped without raising onAdShowFail.
                return;
            }
            mTTFullScreenVideoAd.showFullScreenVideoAd(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            // The -3 code carries the message of any exception thrown while showing.
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }
}
