/*
 * Mediates rewarded video ads over AdManager's shared model list. init gives every model the app's
 * config and a callback listener, then reports whether one is ready. showAd walks the list from
 * currentIndex and shows the first usable model, posting to the UI thread when needed. The
 * listener callbacks record events through DataAgent, pass close and reward to the
 * OnRewardsVideoListener held in config, and call loadAd, which asks AdManager to fetch again. The
 * flags isShowing and isForeground, config and currentIndex are shared by all those listeners, and
 * init must run before showAd so the index and foreground flag are set.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.listener.OnRewardsVideoListener;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.statistics.DataAgent;

import java.util.ArrayList;

/**
 * 激励视频包装类
 */
public class RewardVideoWrapperImpl {
    /**
     * The model showAd chose last. resume, pause and destroy forward to it only. The posted show
     * reads it when it runs, so a destroy in between cancels that show.
     */
    private AdRewardVideoModels currentModel;
    /**
     * Set by init only when a ready model is found. notifyClose, the reward callback and loadAd's
     * control check all read it.
     */
    private ADOnlineConfig config;
    /**
     * The last list position showAd tried. It persists between calls, and init resets it to -1.
     */
    private int currentIndex = -1;
    /**
     * Set by init and resume, cleared by pause and destroy. showAd refuses to show while it is
     * false, even when an activity is current.
     */
    private boolean isForeground;
    /**
     * True from onAdShow until close or a vungle click. loadAd does nothing while it is set.
     */
    private boolean isShowing;
    private final String tag = "zy_video ";
    /**
     * Prefix of every log line this class writes.
     */
    private final String logPrefix = "zy_";

    public RewardVideoWrapperImpl() {
    }

    /**
     * Tells the app's OnRewardsVideoListener that the video closed. When config is null, nothing
     * is sent or logged.
     */
    private void notifyClose(String platform) {
        if (config != null) {
            OnRewardsVideoListener onRewardsVideoListener = config.getRewardsVideoListener();
            if (onRewardsVideoListener != null) {
                onRewardsVideoListener.onClose();
            } else {
                LogUtils.d(logPrefix + platform + " onCloseVideo fail,OnRewardsVideoListener is null");
            }
        }
    }

    /**
     * A new listener object is built on each call. init gives one to each model that lacks a
     * listener, and loadAd builds another for every load request. All of them read and write this
     * instance's fields when they fire, so they share one showing flag and one config.
     */
    private OnAdListener createAdListener() {
        return new OnAdListener() {

            @Override
            public void onTick(String platform, String appKey, String subKey, long millisUntilFinished, String adMedia, String page) {

            }

            @Override
            public void onAdError(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " video onAdError,code:" + errorCode + " msg:" + msg);
                // Only a timeout triggers a reload; other errors are just logged.
                if ("outTime".equals(msg)) {
                    loadAd("outTime");
                }
            }

            @Override
            public void onAdShow(String platform, String appKey, String subKey, String adMedia, String page) {
                // Blocks reloads while the video is on screen.
                isShowing = true;
                AppUtils.showToast(platform + " onAdShow");
                LogUtils.d(logPrefix + platform + " video onAdShow");
                // Each callback tracks under the rewarded_video placement with an event name
                // (show, load, fail, click, complete, fetch, close), plus the keys, page, platform
                // and media it received.
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "rewarded_video",
                        "show", appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdShouldLaunch(String platform, String appKey, String subKey, String adMedia, String page) {

            }

            @Override
            public void onAdStartLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "rewarded_video",
                        "load", appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdLoadFail(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " video onAdLoadFail,code:" + errorCode + " msg:" + msg);
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "rewarded_video",
                        "fail", appKey, subKey, page, platform, adMedia);
                // A failed load requests another at once. This continues until showing, loading is
                // closed, or no activity is current.
                loadAd("fail");
            }

            @Override
            public void onAdClicked(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " video onAdClicked");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "rewarded_video",
                        "click", appKey, subKey, page, platform, adMedia);
                // For the vungle platform a click counts as a close: the showing flag is cleared
                // and a load starts.
                if ("vungle".equals(platform)) {
                    isShowing = false;
                    loadAd("close");
                }
            }

            @Override
            public void onAdCompleted(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " video onAdCompleted");
                // The reward is granted on completion, not on close. It needs a config kept by
                // init and a registered listener. The complete event is tracked either way.
                if (config != null) {
                    OnRewardsVideoListener onRewardsVideoListener = config.getRewardsVideoListener();
                    if (onRewardsVideoListener != null) {
                        LogUtils.d(logPrefix + platform + " video rewards to user");
                        onRewardsVideoListener.onRewards();
                    } else {
                        LogUtils.d(logPrefix + platform + " OnRewardsVideoListener is null");
                    }
                }
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "rewarded_video",
                        "complete", appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " video onAdLoad");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "rewarded_video",
                        "fetch", appKey, subKey, page, platform, adMedia);
                // Each successful load requests another, so loading continues until a video shows.
                loadAd("success");
            }

            @Override
            public void onAdClosed(String platform, String appKey, String subKey, String adMedia, String page) {
                // Cleared first so the reload below is not skipped as showing.
                isShowing = false;
                LogUtils.d(logPrefix + platform + " video onAdClosed");
                // The app hears of the close before the event is tracked and the next load starts.
                notifyClose(platform);
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "rewarded_video",
                        "close", appKey, subKey, page, platform, adMedia);
                loadAd("close");
            }

            @Override
            public void onAdShowFail(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " video onAdShowFail,code:" + errorCode + " msg:" + msg);
                // Moves on to the model after the failed one. isShowing is left unchanged here.
                showAd();
            }
        };
    }

    /**
     * Shows the first ready model after currentIndex that has an app key and a sub key. With 3
     * models and currentIndex 0, positions 1 and 2 are tried.
     */
    void showAd() {
        // Both the foreground flag and a current activity are needed. Without them nothing is
        // shown and the app gets no close.
        Activity activity = BaseAgent.getCurrentActivity();
        if (!isForeground || activity == null) {
            LogUtils.d(logPrefix + "video activity is null," + "isForeground:" + isForeground);
            return;
        }
        // The list is read afresh on every call, so currentIndex refers to whatever the list holds
        // now.
        ArrayList<AdRewardVideoModels> list = AdManager.getRewardVideoList();
        int size = list.size();
        if (size <= 0) {
            LogUtils.d(logPrefix + "video no ad!");
            return;
        }


        // i and currentIndex advance together, so the loop stops once currentIndex is size - 1.
        // The loop is skipped when currentIndex is already past that.
        for (int i = currentIndex; currentIndex < size && i < size - 1; i++) {
            // The index is advanced before the read. From -1 with 3 models, positions 0, 1 and 2
            // are read and currentIndex ends at 2; a later showAd before init skips the loop and
            // goes straight to notifyClose.
            currentIndex++;
            AdRewardVideoModels model = list.get(currentIndex);
            if (!model.isReady()) {
                continue;
            }
            String appKey = model.getAppKey();
            String subKey = model.getSubKey();
            String platformName = model.getPlatformName();
            // A ready model missing either key is passed over, and currentIndex stays beyond it.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
                // Stored before the show so that lifecycle calls and the posted task reach this
                // model.
                currentModel = model;
                LogUtils.d(logPrefix + platformName + " ready show, appKey:" + appKey + " subKey:" + subKey);
                // Off the UI thread the show is posted. The task rechecks currentModel because
                // destroy may null it first.
                if (!AppUtils.isMainThread()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentModel != null) {
                                currentModel.showAd();
                            }
                        }
                    });
                } else {
                    currentModel.showAd();
                }
                // Returns right after starting the show. The outcome comes back through the
                // listener, where onAdShowFail calls showAd again to move to the next position.
                return;
            }
        }
        // No later model is ready with both keys, so the app gets a close with an empty platform.
        // An empty list returns earlier without one.
        notifyClose("");
    }

    /**
     * event is the caller's label (start, fail, success, close, outTime) and is passed
     * unchanged to AdManager.showRewardVideo.
     */
    void loadAd(String event) {
        // The three checks run in this order, and any one of them stops the request with only a
        // log line.
        if (isShowing) {
            LogUtils.d(logPrefix + "video showIng ad");
            return;
        }
        // config may still be null here when no init has yet found a ready model; it is passed on
        // as it is.
        if (ZyControlAd.getInstance().isLoadClosed(config, "rewarded_video")) {
            LogUtils.d(logPrefix + "video close load");
            return;
        }
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            LogUtils.d(logPrefix + "video activity is null");
            return;
        }
        // Every request gets its own new listener from createAdListener, together with the
        // caller's event label.
        AdManager.showRewardVideo(activity, createAdListener(), event);
    }

    /**
     * Returns true only when some model is ready. Otherwise it starts a load, or requests the list
     * when it is empty.
     */
    boolean init(Activity activity, ADOnlineConfig adOnlineConfig) {
        // Every init starts over: not showing, scanning from the first position, in the
        // foreground.
        isShowing = false;
        currentIndex = -1;
        isForeground = true;
        boolean hasAd = false;
        // A null activity or config returns false without touching the list or starting a load.
        if (activity != null && adOnlineConfig != null) {
            ArrayList<AdRewardVideoModels> list = AdManager.getRewardVideoList();
            if (list.size() > 0) {
                // A controlled placement returns false before any model gets the config or a
                // listener.
                if (ZyControlAd.getInstance().isControlled(activity.getApplication(), adOnlineConfig, "rewarded_video")) {
                    LogUtils.d(logPrefix + "video control");
                    return false;
                }
                // All models get the config before any readiness check, so models after the first
                // ready one get it too.
                for (AdRewardVideoModels model : list) {
                    model.setConfig(adOnlineConfig);
                }
                for (AdRewardVideoModels model : list) {
                    // Models that already have a listener keep it, so only the first init that
                    // reaches a model installs one.
                    if (model.getAdListener() == null) {
                        model.setAdListener(createAdListener());
                    }
                    // hasAd is overwritten for each model, but the loop breaks on the first true.
                    // It therefore ends true exactly when some model is ready.
                    hasAd = model.isReady();
                    if (hasAd) {
                        // config is replaced only here. When nothing is ready, loadAd("start") and
                        // later callbacks use the config from an earlier init, or null.
                        config = null;
                        config = adOnlineConfig;
                        if (LogUtils.isOpenDebug()) {
                            LogUtils.d(logPrefix + "video " + model.getPlatformName() + " is ready");
                        }
                        break;
                    }
                }
                if (!hasAd) {
                    LogUtils.d(logPrefix + "video no ad ready");
                    // "start" is the event label handed to AdManager for this load.
                    loadAd("start");
                }
            } else {
                LogUtils.d(logPrefix + "video no ad");
                // An empty list asks AdListManager for the placement's list instead of loading,
                // and init returns false.
                AdListManager.getInstance().requestAds("rewarded_video");
            }
        } else {
            LogUtils.d(logPrefix + "video activity or adConfig is null");
        }
        return hasAd;
    }

    /**
     * Forwarded only to the model showAd chose last; other models in the list are not told.
     */
    void resume() {
        isForeground = true;
        if (currentModel != null) {
            currentModel.onResume();
        }
    }

    /**
     * Clearing isForeground makes showAd refuse until resume or init runs.
     */
    void pause() {
        isForeground = false;
        if (currentModel != null) {
            currentModel.onPause();
        }
    }

    /**
     * After this, showAd is refused, and close and reward callbacks are dropped until init stores
     * a config again.
     */
    void destroy() {
        // The foreground flag is cleared before the model is destroyed, so a later showAd returns
        // at its first check.
        isForeground = false;
        if (currentModel != null) {
            currentModel.onDestroy();
            currentModel = null;
        }
        if (config != null) {
            config = null;
        }
    }
}
