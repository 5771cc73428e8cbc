/*
 * Runs the full screen video placement over AdManager's full screen list. init primes the models
 * and reports whether one is ready, showAd plays the next ready model after currentIndex, and
 * loadAd asks AdManager for more. Listeners from createAdListener close the loop: they retry the
 * next model on a show failure, reload after loads, failures, closes and timeouts, and pass closes
 * to the app through notifyClose. currentModel, currentIndex, config and isForeground are shared
 * by all these paths. showAd refuses until init or resume has set isForeground.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdCallback;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.statistics.DataAgent;

import java.util.ArrayList;

/**
 * 全屏视频包装类
 */
public class FullScreenVideoImpl {
    /**
     * currentModel is the model last handed to showAd. pause, resume and destroy forward to it.
     */
    private ADInterstitialModels currentModel;
    /**
     * Set by init and cleared by destroy. notifyClose reads its callback, and loadAd passes it to
     * ZyControlAd.
     */
    private ADOnlineConfig config;
    /**
     * The last list position showAd tried. It persists between calls, so each call starts after
     * it; init resets it to -1 so the next show starts at position 0.
     */
    private int currentIndex = -1;
    private final String tag = "zy_fullScreenVideo ";
    /**
     * tag marks placement-level messages, and logPrefix marks messages that name a platform.
     */
    private final String logPrefix = "zy_ ";
    /**
     * False until init runs. showAd does nothing while it is false, and pause and destroy clear
     * it.
     */
    private boolean isForeground;

    public FullScreenVideoImpl() {
    }

    /**
     * Tells the app's OnAdCallback that the full screen video is over. This happens both when an
     * ad closes and when showAd finds no usable model. A missing config or callback is only
     * logged.
     */
    private void notifyClose() {
        if (config != null) {
            OnAdCallback onAdCallback = config.getAdCallback();
            if (onAdCallback != null) {
                onAdCallback.onClose();
            } else {
                LogUtils.d("zy_fullscreen callback close fail adCallback is null");
            }
        } else {
            LogUtils.d("zy_fullscreen callback close fail adOnlineConfig is null");
        }
    }

    /**
     * Each call builds a new listener, but they all act on this wrapper's shared fields. Callbacks
     * from any model or load request therefore drive the same index and config.
     */
    private OnAdListener createAdListener() {
        return new OnAdListener() {

            @Override
            public void onTick(String platform, String appKey, String subKey, long millisUntilFinished, String adMedia, String page) {

            }

            @Override
            public void onAdError(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdError," + "code：" + errorCode + " msg：" + msg);
                // Only a timeout triggers a reload; any other error is just logged.
                if ("outTime".equals(msg)) {
                    loadAd("outTime");
                }
            }

            @Override
            public void onAdShow(String platform, String appKey, String subKey, String adMedia, String page) {
                // Nothing here marks the ad as showing, so reloads are not held back while a video
                // plays.
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdShow");
                AppUtils.showToast(platform + " show");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "fullscreen_video",
                        "show", appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdShouldLaunch(String platform, String appKey, String subKey, String adMedia, String page) {

            }

            @Override
            public void onAdStartLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                // Load starts are only tracked, and no state changes.
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "fullscreen_video",
                        "load", appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdLoadFail(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdLoadFail，" + "code：" + errorCode + " msg：" + msg);
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "fullscreen_video",
                        "fail", appKey, subKey, page, platform, adMedia);
                // A failed load requests another at once. This repeats until ZyControlAd closes
                // loading or no activity is current.
                loadAd("fail");
            }

            @Override
            public void onAdClicked(String platform, String appKey, String subKey, String adMedia, String page) {
                // A click is only tracked; it neither reloads nor closes.
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdClicked");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "fullscreen_video",
                        "click", appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdCompleted(String platform, String appKey, String subKey, String adMedia, String page) {
                // Completion is only logged. The app's close notice comes from onAdClosed.
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdCompleted");
            }

            @Override
            public void onAdLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdLoad");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "fullscreen_video",
                        "fetch", appKey, subKey, page, platform, adMedia);
                // Each successful load requests another, so loading continues after an ad is
                // ready.
                loadAd("success");
            }

            @Override
            public void onAdClosed(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdClosed");
                // The app is told of the close before the event is tracked and a replacement load
                // starts.
                notifyClose();
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "fullscreen_video",
                        "close", appKey, subKey, page, platform, adMedia);
                loadAd("close");
            }

            @Override
            public void onAdShowFail(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " fullScreenVideo onAdShowFail，" + "code：" + errorCode + " msg：" + msg);
                // Retries with the next model. currentIndex already points at the one that failed,
                // so showAd continues after it.
                showAd();
            }
        };
    }

    /**
     * Shows the first ready model after currentIndex that has both an app key and a sub key. With
     * 3 models and currentIndex -1, positions 0, 1 and 2 are tried. Once currentIndex reaches 2,
     * later calls try nothing until init resets it.
     */
    void showAd() {

        Activity activity = BaseAgent.getCurrentActivity();
        if (!isForeground || activity == null) {
            LogUtils.d(tag + "activity is null," + "isForeground:" + isForeground);
            return;
        }
        // The list is read once per call, and its size fixes how far the walk can go.
        ArrayList<ADInterstitialModels> list = AdManager.getFullScreenInterList();
        int size = list.size();
        if (size > 0) {
            // i and currentIndex advance together, so the loop stops once currentIndex reaches
            // size - 1. If currentIndex is already at or past the end, the loop is skipped.
            for (int i = currentIndex; currentIndex < size && i < size - 1; i++) {
                currentIndex++;
                // An unready model still uses up its position, so later calls do not revisit it
                // until init.
                ADInterstitialModels model = list.get(currentIndex);
                if (!model.isReady()) {
                    continue;
                }
                String appKey = model.getAppKey();
                String subKey = model.getSubKey();
                String platformName = model.getPlatformName();
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
                    // Replaced before the show starts, so pause, resume and destroy target this
                    // model even if its show later fails.
                    currentModel = model;
                    LogUtils.d("zy_" + platformName + " start fullInters appKey:" + appKey + " subKey:" + subKey);
                    // Off the UI thread the show is posted. The posted task reads currentModel
                    // when it runs, so a destroy in between leaves nothing to show.
                    if (!AppUtils.isMainThread()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currentModel != null) {
                                    // The posted task shows whatever currentModel holds at run
                                    // time, which a later showAd call may already have replaced.
                                    currentModel.showAd();
                                }
                            }
                        });
                    } else {
                        currentModel.showAd();
                    }
                    return;
                }
            }

            // Reached when no later model is ready with both keys, so the app still gets a close.
            // An empty list only logs and sends no close.
            notifyClose();
        } else {
            LogUtils.d(tag + "no ad!");
        }
    }

    /**
     * event carries the caller's label (start, fail, success, close, outTime) unchanged to
     * AdManager.showFullScreenInter.
     */
    void loadAd(String event) {
        // There is no showing flag, so only a missing activity or closed loading stops a load.
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            LogUtils.d(tag + "load ad is fail ,activity is null");
            return;
        }
        // Before init or after destroy, config is null and goes to ZyControlAd as it is.
        if (ZyControlAd.getInstance().isLoadClosed(config, "fullscreen_video")) {
            LogUtils.d(tag + "close load");
            return;
        }
        // Creates a new listener each time, and it shares this wrapper's state with all earlier
        // ones.
        AdManager.showFullScreenInter(activity, createAdListener(), event);
    }

    /**
     * Returns true only if some model is ready now. Otherwise it starts a load, or asks
     * AdListManager for the list when the list is empty, and returns false.
     */
    boolean init(Activity activity, ADOnlineConfig adOnlineConfig) {
        // Both resets happen even when the arguments are null, so a failed init still re-enables
        // showAd from position 0.
        currentIndex = -1;
        isForeground = true;
        boolean hasAd = false;
        if (adOnlineConfig != null && activity != null) {
            // config is stored before the list and control checks, so it is set even when init
            // returns false.
            config = adOnlineConfig;
            ArrayList<ADInterstitialModels> list = AdManager.getFullScreenInterList();
            // A null list is handled like an empty one.
            if (list != null && list.size() > 0) {
                // When ZyControlAd controls this placement, init stops before any model gets the
                // config or a listener.
                if (ZyControlAd.getInstance().isControlled(activity.getApplication(), adOnlineConfig, "fullscreen_video")) {
                    LogUtils.d("zy_inter video control");
                    return false;
                }
                for (ADInterstitialModels model : list) {
                    // Every model's config is overwritten with the new one.
                    model.setConfig(adOnlineConfig);
                }
                // Listeners are attached only where missing, and the loop stops at the first ready
                // model. Models after it keep whatever listener they had.
                for (ADInterstitialModels model : list) {
                    if (model.getAdListener() == null) {
                        model.setAdListener(createAdListener());
                    }
                    if (model.isReady()) {
                        hasAd = true;
                        LogUtils.d(tag + "ad ready");
                        break;
                    }
                }
                if (!hasAd) {
                    LogUtils.d(tag + "no ad ready");
                    // The start load goes through loadAd, so its activity and load-closed checks
                    // apply, now with config set.
                    loadAd("start");
                }
                return hasAd;
            } else {
                LogUtils.d(tag + "no ad");
                // The list is requested, and this init still returns false without starting a
                // load.
                AdListManager.getInstance().requestAds("fullscreen_video");
            }
        } else {
            LogUtils.d(tag + "config or activity is null");
        }
        return false;
    }

    void resume() {
        // resume also sets isForeground, so showAd works again after a pause without a new init.
        isForeground = true;
        if (currentModel != null) {
            // This forwards to the model showAd chose last, which may already have closed.
            LogUtils.d(tag + "onResume");
            currentModel.onResume();
        }
    }

    void pause() {
        // While paused, showAd is refused, but loads started by listeners still go ahead.
        isForeground = false;
        if (currentModel != null) {
            LogUtils.d(tag + "onPause");
            currentModel.onPause();
        }
    }

    /**
     * After this, showAd is refused and close callbacks are dropped until init runs again.
     */
    void destroy() {
        isForeground = false;
        if (currentModel != null) {
            LogUtils.d(tag + "onDestroy");
            currentModel.onDestroy();
            // With this cleared, posted show tasks find nothing and later lifecycle calls are
            // skipped.
            currentModel = null;
        }
        if (config != null) {
            // With config gone, notifyClose only logs, and loadAd checks ZyControlAd with null.
            config = null;
        }
    }
}
