/*
 * Runs one TT splash request per showAd. showAd keeps the container and passes the container's
 * activity to loadAd. loadAd gets the shared manager from TTAdManagerHolder and requests the
 * splash with a size and timeout taken from the online config. The load listener reports the
 * result to the base model, attaches the interaction listener and adds the splash view to the kept
 * container. The container field is shared by showAd, the load callback and onDestroy, so showAd
 * must run before the load completes for the view to be placed.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.extra.ZySplashInfoBean;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

/**
 * Splash model backed by the TT splash ad. showAd loads the splash with the container's activity
 * and puts the splash view into the container once it arrives. Skip and time-over both ask the
 * splash session to launch the app.
 */
public class ADSplashModelOfTT extends ADSplashModels {
    /**
     * Prefix for this model's log lines.
     */
    private final String TAG = "zy_tt splash ";
    /**
     * Set by showAd and cleared by onDestroy, then read when the splash arrives; while it is null
     * the loaded view is never added.
     */
    private ViewGroup container;

    /**
     * 获得广告提交数据
     *
     * @param activity
     * @return
     */
    private AdSlot getAdSlot(Activity activity) {
        // Without an online config the request uses 1080x1920; with one, the size comes from it.
        ADOnlineConfig config = getConfig();
        // Fallback portrait size, used only when getConfig returns null.
        int width = 1080;
        int height = 1920;
        if (config != null) {
            // The configured values are passed on unchanged, even when they are zero.
            width = config.getImageW();
            height = config.getImageH();
        }
        // getSubKey supplies the placement code id for this request.
        return new AdSlot.Builder().setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
    }

    /**
     * Fetch timeout in ms: the splash config's, else 3000.
     */
    private int getTimeOut() {
        // A null config fails the instanceof check, as does a config of any other class, so both
        // get the 3000 ms default.
        ADOnlineConfig config = getConfig();
        if (config instanceof ZySplashInfoBean) {
            return ((ZySplashInfoBean) config).getTimeOut();
        }
        return 3000;
    }

    /**
     * 广告监听
     *
     * @return
     */
    private TTAdNative.SplashAdListener getLoadListener() {
        return new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // The flag is cleared first, so a failed request never leaves the model reporting
                // ready.
                isReady = false;
                onAdLoadFail(code, message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The flag is set before onAdLoad, so code reacting to the load already sees the
                // model as ready.
                isReady = true;
                onAdLoad();
                // The listener is set before the view goes into the container, so it is in place
                // once the splash is on screen.
                ad.setSplashInteractionListener(getInteractionListener());
                // The container is dropped by onDestroy when the splash session ended meanwhile.
                if (container == null) {
                    LogUtils.d(TAG + "container is null");
                    return;
                }
                // The splash view fills the whole container.
                container.addView(ad.getSplashView(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };
    }

    private TTSplashAd.AdInteractionListener getInteractionListener() {
        return new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ADSplashModelOfTT.this.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                // One loaded splash shows only once; readiness is cleared as soon as it appears.
                isReady = false;
                ADSplashModelOfTT.this.onAdShow();
            }

            @Override
            public void onAdSkip() {
                LogUtils.d(TAG + "onAdSkip");
                // Skip and time-over take the same path, so the session continues the same way
                // however the splash ends.
                onAdShouldLaunch();
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.d(TAG + "onAdTimeOver");
                onAdShouldLaunch();
            }
        };
    }

    @Override
    public void loadAd(Activity activity) {
        // The base model handles the activity first; the lookup below uses getValidActivity rather
        // than the argument.
        super.loadAd(activity);
        // The splash session waits for a callback, so a missing activity is reported as a load
        // failure and the session goes on to the next model.
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            LogUtils.d(TAG + "activity is null");
            onAdLoadFail(-1, "activity is null");
            return;
        }
        try {
            // Every TT model shares one manager, and the SDK is initialised on the first call
            // only.
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, getAppKey());
            //创建TTAdNative对象,用于调用广告请求接口
            TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivity);
            // The timeout is the third argument, either the splash config's value or 3000 ms.
            mTTAdNative.loadSplashAd(getAdSlot(mActivity), getLoadListener(), getTimeOut());
        } catch (Exception e) {
            // An exception here is only printed, and no onAdLoadFail is raised for it.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the container means a splash that arrives after the session ended is not added
        // to its views.
        container = null;
    }

    @Override
    public void showAd(ViewGroup container) {
        // A null container is reported as a load failure so that the session gets its callback.
        if (container == null) {
            LogUtils.d(TAG + "container is null");
            onAdLoadFail(-1, "container is null");
            return;
        }
        // The container is stored before loading because the load callback reads it.
        this.container = container;
        Context context = container.getContext();
        // A context that is not an Activity passes null, so loadAd depends on getValidActivity
        // alone.
        loadAd(context instanceof Activity ? (Activity) context : null);
    }
}
