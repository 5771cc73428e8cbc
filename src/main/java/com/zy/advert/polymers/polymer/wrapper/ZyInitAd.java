/*
 * Starts ad platform SDKs and builds the ad models that the wrappers draw on.
 * initPlatformFromConfig starts one platform holder by name, once the name and key are present and
 * AdFactoryManager reports an integration for it. buildAdModels sorts config beans with
 * AppUtils.sortAdMaxToMin, turns each into a typed model through the factories and registers it
 * with AdManager. For unity, an OnAdListener is attached that reports load starts and finished
 * loads to DataAgent.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.zy.advert.admob.config.MobAdManagerHolder;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigAdBean;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.bird.config.BirdAdHolder;
import com.zy.advert.fb.config.FbAdMangerHolder;
import com.zy.advert.ironsrc.config.IronSrcAdManagerHolder;
import com.zy.advert.lam.config.LamAdHolder;
import com.zy.advert.polymers.polymer.factory.ADBannerFactory;
import com.zy.advert.polymers.polymer.factory.ADFullScreenVideoFactory;
import com.zy.advert.polymers.polymer.factory.ADInterstitialFactory;
import com.zy.advert.polymers.polymer.factory.ADSplashFactory;
import com.zy.advert.polymers.polymer.factory.ADVideoFactory;
import com.zy.advert.polymers.polymer.factory.AdFactoryManager;
import com.zy.advert.polymers.polymer.statistics.DataAgent;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;
import com.zy.advert.unity.config.UnityAdManagerHolders;
import com.zy.advert.vungle.config.VungleAdManagerHolder;

import java.util.ArrayList;

/**
 * init ad config
 */
public class ZyInitAd {
    /**
     * Single shared instance; the constructor is private, so callers use getInstance.
     */
    private static final ZyInitAd instance = new ZyInitAd();

    private ZyInitAd() {

    }

    /**
     * Only load start and load finish are reported; every other callback does nothing.
     */
    private OnAdListener createAdListener() {
        return new OnAdListener() {
            @Override
            public void onAdLoadFail(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {

            }

            @Override
            public void onAdLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                // The ad type is resolved from the placement (subKey), not from the app key.
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), resolveAdType(subKey), "fetch",
                        appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdClicked(String platform, String appKey, String subKey, String adMedia, String page) {

            }

            @Override
            public void onAdShow(String platform, String appKey, String subKey, String adMedia, String page) {

            }

            @Override
            public void onAdError(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {

            }

            @Override
            public void onAdClosed(String platform, String appKey, String subKey, String adMedia, String page) {

            }

            @Override
            public void onTick(String platform, String appKey, String subKey, long millisUntilFinished, String adMedia, String page) {

            }

            @Override
            public void onAdCompleted(String platform, String appKey, String subKey, String adMedia, String page) {

            }

            @Override
            public void onAdStartLoad(String platform, String appKey, String subKey, String adMedia, String page) {
                // The start of a load is tracked as "load", paired with the "fetch" event sent on
                // success.
                DataAgent.getInstance().trackAdEvent(BaseAgent.getApplication(), resolveAdType(subKey), "load",
                        appKey, subKey, page, platform, adMedia);
            }

            @Override
            public void onAdShowFail(String platform, String appKey, String subKey, int errorCode, String errorMsg, String adMedia, String page) {

            }

            @Override
            public void onAdShouldLaunch(String platform, String appKey, String subKey, String adMedia, String page) {

            }
        };
    }

    /**
     * Maps the list's ad type to a factory. Interstitial entries whose original type was
     * fullscreen_video get a full-screen interstitial model. Unknown types give null, which
     * buildAdModels skips.
     */
    private static ADBaseModel createModel(String platform, String adType, String originalType) {
        if ("rewarded_video".equals(adType)) {
            return ADVideoFactory.createRewardVideo(platform);
        }
        if ("banner".equals(adType)) {
            return ADBannerFactory.createBanner(platform);
        }
        if ("splash".equals(adType)) {
            return ADSplashFactory.createSplash(platform);
        }
        if ("interstitial".equals(adType)) {
            if ("fullscreen_video".equals(originalType)) {
                return ADInterstitialFactory.createFullInterstitial(platform);
            }
            return ADInterstitialFactory.createInterstitial(platform);
        }
        if ("fullscreen_video".equals(adType)) {
            return ADFullScreenVideoFactory.createFullScreenVideo(platform);
        }
        return null;
    }

    private String resolveAdType(String placementId) {
        // Any placement Unity does not mark as rewarded_video is reported as interstitial.
        return UnityAdManagerHolders.getInstance().checkAdType("rewarded_video", placementId) ?
                "rewarded_video" : "interstitial";
    }

    /**
     * Unknown names and "gdt" do nothing. platform must not be null for the switch; the caller
     * rejects empty names first.
     */
    private void initPlatform(Activity activity, String platform, String appKey) {
        switch (platform) {
            case "toutiao":
                TTAdManagerHolder.getInstance(activity.getApplication(), appKey);
                break;
            case "lam":
                LogUtils.d("zy_lam start init:" + appKey);
                LamAdHolder.getInstance().init(appKey);
                break;
            case "admob":
                MobAdManagerHolder.getInstance().init(activity.getApplication(), appKey);
                break;
            case "facebook":
                // Facebook is started without the app key.
                FbAdMangerHolder.getInstance().init(activity.getApplication());
                break;
            case "unity":
                // The listener is set before init, so it is registered by the time init runs.
                UnityAdManagerHolders.getInstance().setAdListener(createAdListener());
                UnityAdManagerHolders.getInstance().init(appKey);
                break;
            case "ironsource":
                IronSrcAdManagerHolder.getInstance().init(activity, appKey);
                break;
            case "bird":
                BirdAdHolder.getInstance().init(appKey);
                break;
            case "vungle":
                VungleAdManagerHolder.getInstance().init(activity.getApplication(), appKey);
                break;
            case "gdt":
                break;
        }
    }

    /**
     * The ad type copied here must already be on the bean; buildAdModels sets it before calling
     * this.
     */
    private static void copyBeanToModel(ADBaseModel model, ZyAdBean bean) {
        model.setPlatformName(bean.getName());
        model.setAppKey(bean.getApp_key());
        model.setSubKey(bean.getPlacement_id());
        model.setAdMedia(bean.getAd_media());
        model.setPriority(bean.getOrder());
        model.setAdType(bean.getAdType());
    }

    /**
     * Each cast relies on createModel having built the model for the same adType. The interstitial
     * branch does not return, but the fullscreen test after it cannot match, so each model is
     * added once.
     */
    private static void registerModel(ADBaseModel model, String adType) {
        if ("rewarded_video".equals(adType)) {
            AdManager.addRewardVideo((AdRewardVideoModels) model);
            return;
        }
        if ("banner".equals(adType)) {
            AdManager.addBanner((ADBannerModels) model);
            return;
        }
        if ("splash".equals(adType)) {
            AdManager.addSplash((ADSplashModels) model);
            return;
        }
        if ("interstitial".equals(adType)) {
            AdManager.addInterstitial((ADInterstitialModels) model);
        }
        if ("fullscreen_video".equals(adType)) {
            AdManager.addFullScreenInter((ADInterstitialModels) model);
        }
    }

    public static ZyInitAd getInstance() {
        return instance;
    }

    /**
     * 初始化 平台
     */
    void initPlatformFromConfig(Activity activity, ZyConfigAdBean config) {
        // Both a platform name and an app key are required; either one missing skips the platform
        // silently.
        String adname = config.getAdname();
        String appkey = config.getAppkey();
        if (TextUtils.isEmpty(adname)) return;
        if (TextUtils.isEmpty(appkey)) return;
        if (AdFactoryManager.hasIntegrationPlatform(adname)) {
            initPlatform(activity, adname, appkey);
        }
    }

    /**
     * 构建广告model
     */
    void buildAdModels(ArrayList<ZyAdBean> list, String adType) {
        if (list == null) return;
        if (list.size() <= 0) return;

        // Beans are handled in sorted order, so AdManager receives the models in that order, each
        // also carrying its order value as priority.
        for (ZyAdBean bean : AppUtils.sortAdMaxToMin(list)) {
            String platform = bean.getName();
            if (TextUtils.isEmpty(platform)) continue;

            // The bean is stamped with the list's ad type. Its original type is read separately
            // below to choose the fullscreen interstitial model.
            bean.setAdType(adType);

            ADBaseModel model = createModel(platform, adType, bean.getOriginal_type());
            // Unknown ad types, and platforms for which the factory returns null, are skipped.
            if (model == null) continue;

            copyBeanToModel(model, bean);
            registerModel(model, adType);
        }
    }
}
