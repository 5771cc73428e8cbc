/*
 * Wraps the openadsdk interaction (interstitial) ad in the shared interstitial model. loadAd
 * builds an AdSlot from the online config and requests one ad. The load listener stores that ad
 * and attaches the click, dismiss and show callbacks, plus a download listener for one interaction
 * type. It then raises isReady and calls onAdLoad. showAd shows the stored ad on the activity from
 * getValidActivity, and the show callback lowers isReady, so each loaded ad is shown once before
 * the next load.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

public class ADInterstitialModelOfTT extends ADInterstitialModels {
    private final String TAG = "zy_tt interstitial ";
    private TTInteractionAd mTtInteractionAd;
    /**
     * Debug-only flag set by onIdle and cleared by the first onDownloadActive after it, so the
     * start of a download is logged once rather than on every progress callback.
     */
    private boolean hasStartDown = false;

    /**
     * 获得广告提交数据
     *
     * @param activity
     * @return
     */
    private AdSlot getAdSlot(Activity activity) {
        // Without a config the request uses a 600x600 image and orientation 1. With a config, both
        // the size and the orientation come from it, and the orientation is mapped through
        // TTAdManagerHolder.getOrientation.
        ADOnlineConfig config = getConfig();
        int width = 600;
        int height = 600;
        int orientationId = 1;
        if (config != null) {
            width = config.getImageW();
            height = config.getImageH();
            orientationId = TTAdManagerHolder.getOrientation(activity, config.getOrientation());
        }
        return new AdSlot.Builder().setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setOrientation(orientationId)
                .setImageAcceptedSize(width, height)
                .build();
    }

    /**
     * 广告监听
     *
     * @return
     */
    private TTAdNative.InteractionAdListener getLoadListener() {
        return new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                // The stored ad is not cleared here, but with the flag false isReady() reports
                // false and showAd answers with the "un ready" failure.
                isReady = false;
                onAdLoadFail(code, message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                //获取广告信息,渲染广告图片
                mTtInteractionAd = ad;
                //广告交互监听
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        ADInterstitialModelOfTT.this.onAdClicked();
                    }

                    @Override
                    public void onAdDismiss() {
                        onAdClosed();
                    }

                    @Override
                    public void onAdShow() {
                        // Clearing readiness on show means a second showAd on the same ad fails
                        // with -1 "un ready" until a new load succeeds.
                        isReady = false;
                        ADInterstitialModelOfTT.this.onAdShow();
                    }
                });
                int type = ad.getInteractionType();
                // Only ads of this interaction type get download progress callbacks; others load
                // without a download listener.
                if (type == 4) {//下载广告监听
                    //监听广告下载状态
                    ad.setDownloadListener(getDownListener());
                }
                // Reported once the ad is stored and its listeners are set, so a show from the
                // load notification shows this ad.
                isReady = true;
                onAdLoad();
            }
        };
    }

    private TTAppDownloadListener getDownListener() {
        return new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Logging on download start depends on this flag, so with debug off nothing is
                // recorded and the active callback below does nothing.
                if(LogUtils.isOpenDebug()){
                    hasStartDown = true;
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if(LogUtils.isOpenDebug()){
                    if (hasStartDown) {
                        hasStartDown = false;
                        LogUtils.d(TAG + "start download fileName + "
                                + fileName
                                + " appName "
                                + appName);
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // Paused, failed, finished and installed events are only logged and do not change
                // readiness or report to the base model.
                LogUtils.d(TAG + "paused download fileName + "
                        + fileName
                        + " appName "
                        + appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.d(TAG + "failed download fileName "
                        + fileName
                        + " appName "
                        + appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.d(TAG + "complete download,fileName:"
                        + fileName
                        + " appName:"
                        + appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.d(TAG + "complete install,fileName:"
                        + fileName
                        + " appName:"
                        + appName);
            }
        };
    }

    @Override
    public boolean isReady() {
        // Before any successful load there is no ad, so the flag is forced false and returned,
        // even if it was set elsewhere.
        if (mTtInteractionAd == null) {
            return isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        // The request runs on the activity returned by getValidActivity; when it is null, load
        // returns with only a log and no onAdLoadFail.
        Activity mActivity = getValidActivity();
        if (mActivity == null) {
            LogUtils.d(TAG + "activity is null");
            return;
        }
        try {
            // A new TTAdNative is created on every load. A thrown exception is only printed, so
            // the caller gets no failure callback for it.
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, getAppKey());
            //创建TTAdNative对象,用于调用广告请求接口
            TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivity);
            mTTAdNative.loadInteractionAd(getAdSlot(mActivity), getLoadListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
            // A missing activity returns silently with isReady still true, so a later showAd can
            // try the same ad again.
            if (mActivity == null) {
                //验证Activity
                LogUtils.d(TAG + " activity is null");
                return;
            }
            mTtInteractionAd.showInteractionAd(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while showing is reported as show failure -3 with the exception
            // message appended.
            onAdShowFail(-3, "error:" + e.getMessage());
        }

    }
}
