/*
 * Picks which ad model in an ordered list to load next for each ad type, keeping one stored list
 * position per type in static fields that persist across calls. loadAds is the entry point. It
 * first counts ready models through countReady and stops early when two are cached or all are
 * ready. Then, by event, it either rescans from the first model (success, close, start) or resumes
 * after the stored position (fail, outTime). Both paths load at most one model per call through
 * loadModel, which needs both keys, records a load event and may hand admob loads to
 * BaseAgent.HANDLER.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.statistics.DataAgent;

import java.util.ArrayList;

class ZyAdManager {

    /**
     * Index of the last ready model found by countReady in the current loadAds call, or -1 if
     * none; it is passed to loadFromIndex so that model is not counted twice.
     */
    private static int currentIndex = -1;
    /**
     * Ready models counted so far in the current loadAds call; shared by all ad types and reset to
     * 0 at each call.
     */
    private static int readyCount;
    /**
     * Stored list position per ad type; -1 means no position yet, so the next fail or outTime scan
     * starts at index 0.
     */
    private static int bannerIndex = -1;
    private static int interstitialIndex = -1;
    private static int rewardedVideoIndex = -1;
    private static int fullscreenVideoIndex = -1;

    private static int getIndex(String adType) {
        int index;
        if ("banner".equals(adType)) {
            index = bannerIndex;
        } else if ("interstitial".equals(adType)) {
            index = interstitialIndex;
        } else if ("rewarded_video".equals(adType)) {
            index = rewardedVideoIndex;
        } else if ("fullscreen_video".equals(adType)) {
            index = fullscreenVideoIndex;
        } else {
            // Unknown types get -1, so loadFromIndex then starts from the first model.
            index = -1;
        }
        return index;
    }

    private static void loadModel(Activity activity, OnAdListener listener,
                                  ADBaseModel model, String adType) {
        String appKey = model.getAppKey();
        String subKey = model.getSubKey();
        String platform = model.getPlatformName();
        // A model with an empty appKey is skipped silently, and so is one with an appKey but an
        // empty subKey; neither gets a listener, a load-time check or a tracked event.
        if (!TextUtils.isEmpty(appKey)) {
            if (TextUtils.isEmpty(subKey)) {
                return;
            }
            if (LogUtils.isOpenDebug()) {
                LogUtils.d("zy_" + platform + " start load " + adType + " appKey:" + appKey + " subKey:" + subKey);
            }
            if (model.getAdListener() == null) {
                model.setAdListener(listener);
            }
            model.startCheckLoadTime();
            // Load events are tracked for every platform except lam.
            if (!"lam".equals(model.getPlatformName())) {
                Application application = BaseAgent.getApplication();
                DataAgent.getInstance().trackAdEvent(application, adType,
                        "load", appKey, subKey,
                        AdManager.getPage(model), platform, AdManager.getAdMedia(model));
            }

            // For admob off the main thread, per AppUtils.isMainThread, the load is posted to
            // BaseAgent.HANDLER and this method returns without loading directly.
            if ("admob".equals(model.getPlatformName())) {
                if (!AppUtils.isMainThread()) {
                    loadOnMainThread(activity, model);
                    return;
                }
            }
            model.loadAd(activity);
        }
    }

    /**
     * currentIndex and readyCount are copies of the static fields, so the increment below changes
     * only the local count.
     */
    private static void loadFromIndex(Activity activity,
                                      OnAdListener listener,
                                      ArrayList<ADBaseModel> adModels,
                                      int lastIndex, int size,
                                      String adType, int currentIndex,
                                      int readyCount,String event) {
        LogUtils.d("zy_ZyAdManager lastIndex:" + lastIndex);
        // lastIndex is the type's stored position: with size 3 and lastIndex 2, start is 3, the
        // position stays 2 and nothing loads; with lastIndex -1 the scan starts at 0.
        int start = lastIndex + 1;
        if (start == size) {
            setIndex(adType, lastIndex);
            LogUtils.d("zy_ZyAdManager last ad ,stop loading " + adType);
            return;
        }
        // Reached only when the stored position is at least size, for example if the list shrank
        // after it was stored; the position wraps to 0 with nothing loaded.
        if (start > size) {
            LogUtils.d("zy_ZyAdManager beyond ad index,reset index,stop loading " + adType);
            setIndex(adType, 0);
            return;
        }
        // If only the final model remains and its isReady flag is set, the position wraps to 0 and
        // nothing loads.
        if (start == size - 1) {
            if (adModels.get(start).isReady) {
                setIndex(adType, 0);
                LogUtils.d("zy_ZyAdManager last ad is ready,stop loading " + adType);
                return;
            }
        }

        for (int i = start; i < size; i++) {
            ADBaseModel model = adModels.get(i);
            if (model.getAdListener() == null) {
                model.setAdListener(listener);
            }
            if (model.isReady()) {
                // The model countReady last found ready is not counted again; any other ready
                // model adds to the count passed in, and reaching two stops the scan.
                if (i != currentIndex) {
                    readyCount++;
                    LogUtils.d("zy_ZyAdManager " + adType + " readyCount:" + readyCount);
                    if (readyCount >= 2) {
                        return;
                    }
                }
            } else {
                // A model still in a valid load is skipped. If every remaining model is ready or
                // loading, nothing loads and the stored position is unchanged.
                if (!model.isValidLoading()) {
                    setIndex(adType, i);
                    LogUtils.d("zy_ZyAdManager " + model.getPlatformName()
                            + " " + adType + " current index " + i + " by " + event);
                    loadModel(activity, listener, model, adType);
                    return;
                }
                LogUtils.d("zy_ZyAdManager " + model.getPlatformName()+" " + adType + " not time arrival load");
            }
        }
    }

    /**
     * Rescans from the first model and stores each visited position as the type's index. Example:
     * A ready, B loading, C idle gives positions 0, 1, 2; C loads and 2 stays stored, so a later
     * fail resumes after C.
     */
    private static void loadByEvent(Activity activity,
                                    OnAdListener listener,
                                    ArrayList<ADBaseModel> adModels,
                                    String adType,
                                    String event) {
        int tempIndex = -1;
        int tempReady = 0;
        for (ADBaseModel model : adModels) {
            tempIndex++;
            setIndex(adType, tempIndex);
            if (model.isReady()) {
                tempReady++;
                LogUtils.d("zy_ZyAdManager " + model.getPlatformName() + " " + adType + " ad is readyCount:" + tempReady);
                // This counter starts at 0 on its own and does not reuse the count from
                // countReady.
                if (tempReady >= 2) {
                    LogUtils.d("zy_ZyAdManager " + adType + " cache ok:" + tempReady);
                    return;
                }
            } else {
                if (!model.isValidLoading()) {
                    LogUtils.d("zy_ZyAdManager " + model.getPlatformName() + " " + adType + " load ad by ad event:"+event);
                    loadModel(activity, listener, model, adType);
                    break;
                }
                LogUtils.d("zy_ZyAdManager " + model.getPlatformName()+" " + adType + " not time arrival load");
            }
        }
    }

    /**
     * Runs model.loadAd on whatever thread BaseAgent.HANDLER delivers to; if post throws, the
     * exception is printed and the load is dropped.
     */
    private static void loadOnMainThread(final Activity activity,
                                         final ADBaseModel model) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                model.loadAd(activity);
            }
        };
        try {
            BaseAgent.HANDLER.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list returns before the shared counters are reset. Events other than the five
     * handled below reach neither scan, so nothing loads after the readiness check.
     */
    static void loadAds(Activity activity,ArrayList<ADBaseModel> adModels,
                        OnAdListener listener,String event,String adType) {
        final int size = adModels.size();
        if (size <= 0) {
            LogUtils.d("zy_ZyAdManager " + adType + " is null");
            return;
        }
        // Reset on every call because countReady adds to readyCount and overwrites currentIndex.
        ZyAdManager.currentIndex = -1;
        readyCount = 0;

        // Read before any scan, because loadByEvent and loadFromIndex overwrite the stored
        // position.
        int lastIndex = getIndex(adType);
        // Returns early with two ready models, or when every model is ready, for example a
        // one-model list whose model is ready.
        if (countReady(adModels, size, adType, listener)) {
            LogUtils.d("zy_ZyAdManager cache ok:" + readyCount);
            return;
        }

        // Only the two event paths below log the matching end divider.
        logSection("start load ad code");
        LogUtils.d("zy_ZyAdManager load " + adType + " by " + event
                + " lastIndex:" + lastIndex);

        if ("success".equals(event)
                || "close".equals(event)
                || "start".equals(event)) {
            loadByEvent(activity, listener, adModels, adType, event);
            logSection("end load ad code");
            return;
        }

        if ("fail".equals(event) || "outTime".equals(event)) {
            loadFromIndex(activity, listener, adModels, lastIndex, size,
                    adType, ZyAdManager.currentIndex, readyCount, event);
            logSection("end load ad code");
        }
    }

    /**
     * Unknown ad types are ignored, so their position is never stored and getIndex keeps returning
     * -1 for them.
     */
    private static void setIndex(String adType, int index) {
        if ("banner".equals(adType)) {
            ZyAdManager.bannerIndex = index;
        } else if ("interstitial".equals(adType)) {
            ZyAdManager.interstitialIndex = index;
        } else if ("rewarded_video".equals(adType)) {
            ZyAdManager.rewardedVideoIndex = index;
        } else if ("fullscreen_video".equals(adType)) {
            ZyAdManager.fullscreenVideoIndex = index;
        }
    }

    /**
     * Counts ready models and gives unset models the listener. Stops at the second ready model, so
     * later models are not visited here. currentIndex is left at the last ready model counted.
     */
    private static boolean countReady(ArrayList<ADBaseModel> adModels, int size,
                                      String adType, OnAdListener listener) {
        for (ADBaseModel model : adModels) {
            if (model.getAdListener() == null) {
                model.setAdListener(listener);
            }
            if (model.isReady()) {
                ZyAdManager.currentIndex = adModels.indexOf(model);
                readyCount++;
                if (LogUtils.isOpenDebug()) {
                    LogUtils.d("zy_" + model.getPlatformName() + " " + adType + " is ready");
                }
                if (readyCount >= 2) {
                    return true;
                }
            }
        }
        // With fewer than two ready models this is true only when all of them are ready, which for
        // a non-empty list means a single ready model.
        return size == readyCount;
    }

    private static void logSection(String section) {
        if (LogUtils.isOpenDebug()) {
            LogUtils.d("zy_--------------------------"
                    + section + "--------------------------------------------------");
        }
    }
}
