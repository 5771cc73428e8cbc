/*
 * Wraps the TT reward video in the common reward model. loadAd builds an AdSlot from the online
 * config and requests an ad through TTAdNative. The load listener stores the ad, attaches the
 * interaction listener and marks it ready. showAd plays the stored ad only while isReady() holds,
 * and interaction events are forwarded to the base callbacks. The model's state is
 * mTTRewardVideoAd together with the inherited isReady flag, and both must be set for a show to
 * proceed.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

/**
 * Reward video model backed by the TT reward video. An ad is ready only when the flag is set and a
 * loaded ad exists; the show callback clears readiness. A verified reward is reported as
 * onAdCompleted, on which the wrapper rewards the user.
 */
public class ADRewardVideoModelOfTT extends AdRewardVideoModels {
    private final String TAG = "zy_tt video ";
    /**
     * The last loaded ad, replaced on each successful load and cleared in onDestroy; while it is
     * null, isReady() reports false.
     */
    private TTRewardVideoAd mTTRewardVideoAd;

    /**
     * 获得广告提交数据
     *
     * @param activity
     * @return
     */
    private AdSlot getAdSlot(Activity activity) {
        // Without an online config the request uses 1080x1920 and orientation 1. The reward name,
        // amount, user id and media extra come only from a video config.
        ADOnlineConfig config = getConfig();
        int width = 1080;
        int height = 1920;
        int orientationId = 1;
        if (config != null) {
            width = config.getImageW();
            height = config.getImageH();
            // The config's orientation value is converted to the TT value by TTAdManagerHolder.
            orientationId = TTAdManagerHolder.getOrientation(activity, config.getOrientation());
        }
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setOrientation(orientationId);
        // instanceof is false for a null config, so without a video config the slot carries no
        // reward or user fields.
        if (config instanceof ZyVideoInfoBean) {
            ZyVideoInfoBean videoInfoBean = (ZyVideoInfoBean) config;
            builder.setRewardName(videoInfoBean.getRewardsName())
                    .setRewardAmount(videoInfoBean.getRewardAmount())
                    .setUserID(videoInfoBean.getUserId())
                    .setMediaExtra(videoInfoBean.getMediaExtra());
        }
        return builder.build();
    }

    /**
     * 广告监听
     *
     * @return
     */
    private TTAdNative.RewardVideoAdListener getLoadListener() {
        return new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load clears readiness even when an older ad is still held, so that ad
                // can no longer be shown.
                isReady = false;
                onAdLoadFail(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is kept before onAdLoad, so isReady() already holds when the wrapper
                // reacts to the load.
                mTTRewardVideoAd = ad;
                // The listener is attached before the ad is marked ready, so show, click, close
                // and reward events always reach this model.
                ad.setRewardAdInteractionListener(getInteractionListener());
                isReady = true;
                onAdLoad();
            }
        };
    }

    private TTRewardVideoAd.RewardAdInteractionListener getInteractionListener() {
        return new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Readiness is cleared on show so the same ad is not shown twice; a new loadAd is
                // needed first.
                isReady = false;
                ADRewardVideoModelOfTT.this.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                onAdClicked();
            }

            @Override
            public void onAdClose() {
                onAdClosed();
            }

            @Override
            public void onVideoComplete() {
                // Completion is only logged; the reward depends on onRewardVerify alone.
                LogUtils.d(TAG + "onVideoComplete");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                LogUtils.d(TAG + "onRewardVerify:" + rewardVerify + " amount:" + rewardAmount
                        + " name:" + rewardName);
                // Only a verified reward completes, so the user is rewarded once per video.
                if (rewardVerify) {
                    onAdCompleted();
                }
            }
        };
    }

    @Override
    public boolean isReady() {
        if (mTTRewardVideoAd == null) {
            // Also writes false into the flag, so after onDestroy the flag matches the missing ad.
            return isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Activity mActivity = getValidActivity();
        // Without a valid activity the load is abandoned and no load-fail callback is sent.
        if (mActivity == null) {
            LogUtils.d(TAG + "activity is null");
            return;
        }
        // An exception while setting up the SDK is only printed, so the caller hears neither load
        // nor failure.
        try {
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, getAppKey());
            //创建TTAdNative对象,用于调用广告请求接口
            TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivity);
            // The result arrives later through the load listener.
            mTTAdNative.loadRewardVideoAd(getAdSlot(mActivity), getLoadListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTTRewardVideoAd = null;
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
            // Without an activity showAd returns with no show-fail callback and readiness
            // unchanged.
            if (mActivity == null) {
                LogUtils.d(TAG + "activity is null");
                return;
            }
            mTTRewardVideoAd.showRewardVideoAd(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            // Code -3 marks an exception thrown while showing.
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }
}
