/*
 * Base of every network model. It holds the model's identity (platform, keys, adMedia, priority,
 * type), its ADOnlineConfig and the wrapper's OnAdListener, and it turns network events into
 * listener calls. A load runs inside a window: startCheckLoadTime records the start time and posts
 * loadTimeout on BaseAgent's main handler to run 30 seconds later. onAdLoad, onAdLoadFail and
 * onDestroy end the window and cancel that post. loadAd stores the activity that getValidActivity
 * prefers afterwards.
 */
package com.zy.advert.basics.models;

import android.app.Activity;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.listener.ZyAdListener;

import java.lang.ref.WeakReference;

/**
 * One placement of one ad network. The network's model reports its events through the protected
 * callbacks, which reach the wrapper's OnAdListener with this model's keys and, for load, show
 * and click, the app's ZyAdListener.
 */
public abstract class ADBaseModel {
    /** How long a load may run before it is reported as "outTime". */
    private static final long LOAD_WINDOW_MILLIS = 30 * 1000;

    /**
     * Public field that isReady() returns; this class never changes it, so the subclass is
     * responsible for keeping it current.
     */
    public boolean isReady;
    private String platformName;
    private String appKey;
    private String subKey;
    private String adMedia;
    private int priority;
    private String adType;
    private ADOnlineConfig config;
    private OnAdListener adListener;
    private WeakReference<Activity> activityRef;
    /**
     * Start of the current load in millis, or 0 when no load is running; isValidLoading and
     * loadTimeout both test it.
     */
    private long loadStartTime;

    private final Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            if (isValidLoading()) {
                loadStartTime = 0;
                onAdError(-1, "outTime");
            }
        }
    };

    public boolean isReady() {
        return isReady;
    }

    /**
     * Keeps only a weak reference, so the model does not hold on to a finished activity; passing
     * null clears the stored one.
     */
    public void loadAd(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    protected Activity getValidActivity() {
        // Falls back to BaseAgent's current activity when the stored one has been collected or is
        // finishing. The result can still be null if BaseAgent has no current activity either.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            activity = BaseAgent.getCurrentActivity();
        }
        return activity;
    }

    public void startCheckLoadTime() {
        loadStartTime = System.currentTimeMillis();
        // Removing the pending timeout first means a repeated start restarts the 30-second window
        // instead of queueing a second timeout.
        BaseAgent.HANDLER.removeCallbacks(loadTimeout);
        BaseAgent.HANDLER.postDelayed(loadTimeout, LOAD_WINDOW_MILLIS);
    }

    /**
     * True while a load started by startCheckLoadTime is still inside its window.
     */
    public boolean isValidLoading() {
        // Example: a load started at 1000 ms and checked at 20000 gives 19000, which is below
        // 30000, so true. Checked at 31000 it gives 30000, so false. A start of 0 means no load,
        // so the result is always false.
        return loadStartTime > 0 && System.currentTimeMillis() - loadStartTime < LOAD_WINDOW_MILLIS;
    }

    /**
     * Clears the start time and cancels the pending timeout, so isValidLoading is false once a
     * load has ended.
     */
    private void endLoading() {
        loadStartTime = 0;
        BaseAgent.HANDLER.removeCallbacks(loadTimeout);
    }

    /**
     * Both helpers accept a missing config and give null; the event methods check the listener for
     * null but pass a null page on as it is.
     */
    private ZyAdListener appListener() {
        return config == null ? null : config.getAdListener();
    }

    private String page() {
        return config == null ? null : config.getPage();
    }

    protected void onAdStartLoad() {
        if (adListener != null) {
            adListener.onAdStartLoad(platformName, appKey, subKey, adMedia, page());
        }
    }

    protected void onAdLoad() {
        // The window ends before any listener is told, so a listener that checks isValidLoading
        // already sees false.
        endLoading();
        if (adListener != null) {
            adListener.onAdLoad(platformName, appKey, subKey, adMedia, page());
        }
        // The app's listener hears only load success, show and click; failures, close, completion,
        // launch and ticks go to the wrapper's OnAdListener alone.
        if (appListener() != null) {
            appListener().onLoadSuccess();
        }
    }

    protected void onAdLoadFail(int code, String msg) {
        // A failure also ends the window, which cancels the pending timeout.
        endLoading();
        if (adListener != null) {
            adListener.onAdLoadFail(platformName, appKey, subKey, code, msg, adMedia, page());
        }
    }

    protected void onAdShow() {
        if (adListener != null) {
            adListener.onAdShow(platformName, appKey, subKey, adMedia, page());
        }
        if (appListener() != null) {
            appListener().onShow();
        }
    }

    protected void onAdShowFail(int code, String msg) {
        if (adListener != null) {
            adListener.onAdShowFail(platformName, appKey, subKey, code, msg, adMedia, page());
        }
    }

    protected void onAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked(platformName, appKey, subKey, adMedia, page());
        }
        if (appListener() != null) {
            appListener().onClick();
        }
    }

    protected void onAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed(platformName, appKey, subKey, adMedia, page());
        }
    }

    protected void onAdCompleted() {
        if (adListener != null) {
            adListener.onAdCompleted(platformName, appKey, subKey, adMedia, page());
        }
    }

    protected void onAdShouldLaunch() {
        if (adListener != null) {
            adListener.onAdShouldLaunch(platformName, appKey, subKey, adMedia, page());
        }
    }

    protected void onTick(long millisUntilFinished) {
        if (adListener != null) {
            adListener.onTick(platformName, appKey, subKey, millisUntilFinished, adMedia, page());
        }
    }

    /**
     * Unlike a load or a failure, an error leaves the load window as it is.
     */
    protected void onAdError(int code, String msg) {
        if (adListener != null) {
            adListener.onAdError(platformName, appKey, subKey, code, msg, adMedia, page());
        }
    }

    /**
     * The lifecycle hooks have no base behaviour apart from onDestroy, which ends any load window.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // A subclass that overrides onDestroy must call super, or the pending timeout stays
        // posted.
        endLoading();
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public String getAdMedia() {
        return adMedia;
    }

    public void setAdMedia(String adMedia) {
        this.adMedia = adMedia;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public ADOnlineConfig getConfig() {
        return config;
    }

    /**
     * Supplies page() and appListener() for every event, so replacing the config changes both for
     * later events.
     */
    public void setConfig(ADOnlineConfig config) {
        this.config = config;
    }

    public OnAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(OnAdListener adListener) {
        this.adListener = adListener;
    }
}
