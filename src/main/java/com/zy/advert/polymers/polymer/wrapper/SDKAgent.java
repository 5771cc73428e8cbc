/*
 * Static entry point for the host app. onAppCreate and init set up BaseAgent, the shared constants
 * and ZyInitOnApplication. onCreate keeps the per-format info beans and starts ConfigManager, and
 * the lifecycle methods fan out to the five wrappers held by AdvertManager. Each has* call
 * prepares its format with the stored bean, and each show* call shows it. onCreate must run before
 * any has* call because the beans are null until then, and has* should come before show*, since
 * the wrappers' init and prepareAds set the state their show methods read.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ServerType;
import com.zy.advert.basics.extra.ZyBannerInfoBean;
import com.zy.advert.basics.extra.ZyIntersInfoBean;
import com.zy.advert.basics.extra.ZyIntersVideoInfoBean;
import com.zy.advert.basics.extra.ZySplashInfoBean;
import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.AdvertManager;
import com.zy.advert.polymers.polymer.AdvertTool;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.utils.PermissionHandler;

/**
 * The SDK's public face: the app's start, lifecycle and ad calls. has* prepares the format with
 * the info bean the app gave in onCreate and answers whether an ad is ready; show* shows it.
 */
public class SDKAgent {
    /**
     * Kept statically from onCreate and handed to the wrappers on every has* call; a later
     * onCreate replaces them.
     */
    private static ZyBannerInfoBean bannerInfo;
    private static ZyIntersInfoBean intersInfo;
    private static ZyIntersVideoInfoBean intersVideoInfo;
    private static ZyVideoInfoBean videoInfo;
    private static ZySplashInfoBean splashInfo;

    /**
     * The manager is looked up on every call rather than cached here.
     */
    private static AdvertManager manager() {
        return AdvertTool.getADTool().getManager();
    }

    public static void onAppCreate(Application application) {
        BaseAgent.init(application);
        ZyInitOnApplication.getInstance().onAppCreate(application);
    }

    public static void init(Application application, String appKey, int channel, String umengKey,
                            String umengMsgKey, String afKey, boolean debug, ServerType serverType) {
        // debug switches LogUtils output for the whole SDK.
        LogUtils.setOpenDebug(debug);
        Constant.appKey = appKey;
        // The channel is stored as text, and that text is what ZyInitOnApplication receives.
        Constant.channel = String.valueOf(channel);
        ZyInitOnApplication.getInstance().init(application, umengKey, umengMsgKey, Constant.channel, afKey, 0, serverType);
    }

    public static void onCreate(Activity activity, ZyBannerInfoBean banner, ZyIntersInfoBean inters,
                                ZyIntersVideoInfoBean intersVideo, ZyVideoInfoBean video,
                                ZySplashInfoBean splash, InitCallBack callBack) {
        bannerInfo = banner;
        intersInfo = inters;
        intersVideoInfo = intersVideo;
        videoInfo = video;
        splashInfo = splash;
        // callBack is passed straight to ConfigManager.
        ConfigManager.getInstance().init(activity, callBack);
    }

    public static void onResume(Activity activity) {
        // The activity's simple class name is passed along with the activity.
        ZyInitOnApplication.getInstance().onResume(activity, activity.getClass().getSimpleName());
        // Wrappers are resumed in a fixed order: splash, banner, interstitial, full-screen video,
        // reward video. onPause and onDestroy use the same order.
        manager().getSplashWrapper().resume();
        manager().getBannerWrapper().resume();
        manager().getInterstitialWrapper().resume();
        manager().getFullScreenVideoWrapper().resume();
        manager().getRewardVideoWrapper().resume();
    }

    public static void onPause(Activity activity) {
        ZyInitOnApplication.getInstance().onPause(activity, activity.getClass().getSimpleName());
        manager().getSplashWrapper().pause();
        manager().getBannerWrapper().pause();
        manager().getInterstitialWrapper().pause();
        manager().getFullScreenVideoWrapper().pause();
        manager().getRewardVideoWrapper().pause();
    }

    public static void onDestroy(Activity activity) {
        manager().getSplashWrapper().destroy();
        manager().getBannerWrapper().destroy();
        manager().getInterstitialWrapper().destroy();
        manager().getFullScreenVideoWrapper().destroy();
        manager().getRewardVideoWrapper().destroy();
    }

    public static void onRequestPermissionsResult(int requestCode) {
        PermissionHandler.onRequestPermissionsResult(requestCode);
    }

    /**
     * Opens a splash session with splashInfo and returns true when the splash list is non-empty.
     * showSplash then tries the models one by one.
     */
    public static boolean hasSplash() {
        return manager().getSplashWrapper().prepareAds(splashInfo);
    }

    public static void showSplash() {
        manager().getSplashWrapper().showNextAd();
    }

    public static boolean hasBanner() {
        return manager().getBannerWrapper().prepare(BaseAgent.getCurrentActivity(), bannerInfo);
    }

    public static void showBanner() {
        manager().getBannerWrapper().showBanner();
    }

    public static void hiddenBanner() {
        manager().getBannerWrapper().close();
    }

    /**
     * Uses BaseAgent's current activity at call time, not the activity given to onCreate.
     */
    public static boolean hasInters() {
        return manager().getInterstitialWrapper().init(BaseAgent.getCurrentActivity(), intersInfo);
    }

    public static void showInters() {
        manager().getInterstitialWrapper().showAd();
    }

    public static boolean hasIntersVideo() {
        return manager().getFullScreenVideoWrapper().init(BaseAgent.getCurrentActivity(), intersVideoInfo);
    }

    public static void showIntersVideo() {
        manager().getFullScreenVideoWrapper().showAd();
    }

    /**
     * True only when a reward model is already ready. Otherwise the wrapper starts a load or
     * requests the list, so a later call may return true.
     */
    public static boolean hasRewardsVideo() {
        return manager().getRewardVideoWrapper().init(BaseAgent.getCurrentActivity(), videoInfo);
    }

    public static void showRewardsVideo() {
        manager().getRewardVideoWrapper().showAd();
    }
}
