/*
 * Runs the interstitial placement over AdManager's interstitial list, with an isShowing gate that
 * holds back loads while an ad is on screen. init primes the models and reports readiness, showAd
 * shows the next ready model after currentIndex, and loadAd requests more through AdManager.
 * Listeners from createAdListener set and clear isShowing, reload after loads, failures, closes
 * and timeouts, and retry the next model when a show fails. currentModel, currentIndex, config,
 * isForeground and isShowing are shared by all these paths.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.statistics.DataAgent;

import java.util.ArrayList;

/**
 * 插屏包装类
 */
public class IntersitialWrapperImpl {
    /**
     * The model showAd chose last. resume, pause and destroy forward to it, and destroy clears it.
     */
    private ADInterstitialModels currentModel;
    /**
     * The last list position showAd tried. It persists between calls, and init resets it to -1.
     */
    private int currentIndex = -1;
    /**
     * Set by init and cleared by destroy. onAdClosed reads its callback, and loadAd hands it to
     * ZyControlAd.
     */
    private ADOnlineConfig config;
    /**
     * showAd refuses while this is false. init and resume set it, and pause and destroy clear it.
     */
    private boolean isForeground;
    /**
     * True from onAdShow until the ad closes, fails to show, or a vungle ad is clicked. loadAd
     * does nothing while it is set.
     */
    private boolean isShowing;
    /**
     * tag marks placement-level messages, and logPrefix marks platform-level ones.
     */
    private final String tag = "zy_interstitial ";
    private final String logPrefix = "zy_";

    public IntersitialWrapperImpl() {
    }

    /**
     * Every call returns a new listener, and all of them share this wrapper's index and showing
     * flag.
     */
    private OnAdListener createAdListener() {
        return new OnAdListener() {

            @Override
            public void onTick(String platform, String appKey, String subKey, long millisUntilFinished, String adMedia, String page) {

            }

            @Override
            public void onAdError(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdError," + "code：" + errorCode + " msg：" + msg);
                // Only a timeout triggers a reload; other errors are logged only.
                if ("outTime".equals(msg)) {
                    loadAd("outTime");
                }
            }

            @Override
            public void onAdShow(String platform, String appKey, String subKey, String adMedia, String page) {
                // Blocks every reload for as long as this ad is on screen.
                isShowing = true;
                LogUtils.d(logPrefix + platform + " inters onAdShow");
                AppUtils.showToast(platform + " show");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "interstitial",
                        "show", appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdShouldLaunch(String platform, String appKey, String subKey, String adMedia, String page) {

            }

            @Override
            public void onAdStartLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                // Load starts are logged and tracked, and no state changes.
                LogUtils.d(logPrefix + platform + " start load");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "interstitial",
                        "load", appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdLoadFail(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdLoadFail，" + "code：" + errorCode + " msg：" + msg);
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "interstitial",
                        "fail", appKey, subKey, page, platform, adMedia);
                // A failed load immediately requests another. The chain stops only while showing,
                // when loading is closed, or when no activity is current.
                loadAd("fail");
            }

            @Override
            public void onAdClicked(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdClicked");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "interstitial",
                        "click", appKey, subKey, page, platform, adMedia);
                // For the vungle platform a click is handled like a close: the showing flag is
                // cleared and a new load starts.
                if ("vungle".equals(platform)) {
                    isShowing = false;
                    loadAd("close");
                }

            }

            @Override
            public void onAdCompleted(String platform, String appKey, String subKey, String adMedia, String page) {
                // Completion is only logged, and isShowing stays set until the close.
                LogUtils.d(logPrefix + platform + " inters onAdCompleted");
            }

            @Override
            public void onAdLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                LogUtils.d(logPrefix + platform + " inters onAdLoad");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "interstitial",
                        "fetch", appKey, subKey, page, platform, adMedia);
                // Each successful load requests another, so loading continues until an ad shows.
                loadAd("success");
            }

            @Override
            public void onAdClosed(String platform, String appKey, String subKey, String adMedia, String page) {
                isShowing = false;
                LogUtils.d(logPrefix + platform + " inters onAdClosed");
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), "interstitial",
                        "close", appKey, subKey, page, platform, adMedia);
                // isShowing was cleared above, so this reload is not skipped.
                loadAd("close");
                // The app hears of the close only after the reload has been requested. A missing
                // config or callback skips the notice silently.
                if (config != null && config.getAdCallback() != null) {
                    config.getAdCallback().onClose();
                }
            }

            @Override
            public void onAdShowFail(String platform, String appKey, String subKey, int errorCode, String msg, String adMedia, String page) {
                // Cleared before retrying so the next show and later loads are not blocked. showAd
                // then continues after the failed position.
                isShowing = false;
                LogUtils.d(logPrefix + platform + "inters onAdShowFail，" + "code：" + errorCode + " msg：" + msg);
                showAd();
            }
        };
    }

    /**
     * Shows the first ready model after currentIndex that has an app key and a sub key. With 4
     * models and currentIndex 1, positions 2 and 3 are tried. If none qualifies, the call ends
     * with no callback.
     */
    void showAd() {

        Activity activity = BaseAgent.getCurrentActivity();
        if (!isForeground || activity == null) {
            LogUtils.d(tag + "activity is null," + "isForeground:" + isForeground);
            return;
        }
        // The list is read once per call, and its size bounds the walk.
        ArrayList<ADInterstitialModels> list = AdManager.getInterstitialList();
        int size = list.size();
        if (size <= 0) {
            return;
        }
        // i and currentIndex move in step, so the loop ends when currentIndex reaches size - 1,
        // and is skipped if currentIndex is already there.
        for (int i = currentIndex; currentIndex < size && i < size - 1; i++) {
            currentIndex++;
            // An unready model still uses up its position, so later calls skip it until init
            // resets currentIndex.
            ADInterstitialModels model = list.get(currentIndex);
            if (!model.isReady()) {
                continue;
            }
            String appKey = model.getAppKey();
            String subKey = model.getSubKey();
            String platformName = model.getPlatformName();
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
                // Replaced before the show starts, so lifecycle calls and the posted task target
                // this model.
                currentModel = model;
                LogUtils.d(logPrefix + platformName + " start inters appKey:" + appKey + " subKey:" + subKey);
                // init stops attaching listeners at the first ready model, so the chosen model may
                // still lack one.
                if (currentModel.getAdListener() == null) {
                    currentModel.setAdListener(createAdListener());
                }
                // Off the UI thread the show is posted. The task rechecks currentModel because
                // destroy may clear it first.
                if (!AppUtils.isMainThread()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentModel != null) {
                                // The task shows whatever currentModel holds at run time, which a
                                // later showAd call may have replaced.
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
    }

    /**
     * event is the caller's label (start, fail, success, close, outTime) and goes unchanged
     * to AdManager.showInterstitial.
     */
    void loadAd(String event) {
        // Gates run in order: showing first, then ZyControlAd's load switch, then a current
        // activity.
        if (isShowing) {
            LogUtils.d(logPrefix + "interstitial showAdIng");
            return;
        }
        // config is null before init and after destroy, and is passed as it is.
        if (ZyControlAd.getInstance().isLoadClosed(config, "interstitial")) {
            LogUtils.d(logPrefix + "interstitial close load");
            return;
        }
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            LogUtils.d(logPrefix + "interstitial load interstitial ad is fail ,activity is null");
            return;
        }
        // Creates a fresh listener each time, and it shares this wrapper's state with every
        // earlier one.
        AdManager.showInterstitial(activity, createAdListener(), event);
    }

    /**
     * Returns true only if a model is ready now. Otherwise it starts a load, or requests the list
     * when it is empty, and returns false.
     */
    boolean init(Activity activity, ADOnlineConfig adOnlineConfig) {
        // All three resets run even when the arguments are null, so a failed init still unblocks
        // loads and re-enables showAd from position 0.
        isShowing = false;
        currentIndex = -1;
        isForeground = true;
        boolean hasAd = false;
        if (adOnlineConfig != null && activity != null) {
            // Stored before the list and control checks, so it is kept even when init returns
            // false.
            config = adOnlineConfig;
            ArrayList<ADInterstitialModels> list = AdManager.getInterstitialList();
            if (list != null && list.size() > 0) {
                // A controlled placement returns before models get the config or listeners.
                if (ZyControlAd.getInstance().isControlled(activity.getApplication(), adOnlineConfig, "interstitial")) {
                    LogUtils.d(logPrefix + "interstitial control");
                    return false;
                }
                for (ADInterstitialModels model : list) {
                    // Every model's config is overwritten with this one.
                    model.setConfig(adOnlineConfig);
                }
                // Listeners are added only where missing, and the loop stops at the first ready
                // model.
                for (ADInterstitialModels model : list) {
                    if (model.getAdListener() == null) {
                        model.setAdListener(createAdListener());
                    }
                    if (model.isReady()) {
                        hasAd = true;
                        LogUtils.d(logPrefix + model.getPlatformName() + " has ad true");
                        break;
                    }
                }
                if (!hasAd) {
                    LogUtils.d(logPrefix + "interstitial has ad false");
                    // The start load passes through loadAd's gates, and isShowing, cleared above,
                    // no longer blocks it.
                    loadAd("start");
                }
                return hasAd;
            } else {
                LogUtils.d(logPrefix + "interstitial no inter ad!");
                // An empty or null list is requested, and init returns false without starting a
                // load.
                AdListManager.getInstance().requestAds("interstitial");
            }
        } else {
            LogUtils.d(logPrefix + "interstitial  config is null or activity is null");
        }
        return false;
    }

    void resume() {
        // This also re-enables showAd after a pause without a new init.
        isForeground = true;
        if (currentModel != null) {
            currentModel.onResume();
        }
    }

    void pause() {
        // While paused, showAd is refused, but loads started by listeners still go ahead.
        isForeground = false;
        if (currentModel != null) {
            currentModel.onPause();
        }
    }

    /**
     * After this, showAd is refused until init or resume sets isForeground again.
     */
    void destroy() {
        isForeground = false;
        if (currentModel != null) {
            currentModel.onDestroy();
            // With this cleared, posted show tasks and later lifecycle calls do nothing.
            currentModel = null;
        }
        if (config != null) {
            // Without config, close notices are dropped and loadAd checks ZyControlAd with null.
            config = null;
        }
    }
}
