/*
 * Holds the process-wide ad configuration and one static list of built models per ad format.
 * Models are appended by the add methods. Reward-video and interstitial models from the platform
 * "unity" are also recorded by type in Constant.unityPlacementIdList. The show methods copy a
 * format's list and hand it to ZyAdManager.loadAds with the ad-type name, while clearAll empties
 * the lists. All members are static and unsynchronized, so additions and reads from different
 * threads share the same lists.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;

import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigDataBean;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AdManager {
    /**
     * Set by setConfig; getAdInfoList reads through it and returns null until it is set.
     */
    private static ZyConfigBean config;
    private static ArrayList<AdRewardVideoModels> rewardVideoList = new ArrayList<>();
    private static ArrayList<ADInterstitialModels> interstitialList = new ArrayList<>();
    private static ArrayList<ADBannerModels> bannerList = new ArrayList<>();
    private static ArrayList<ADSplashModels> splashList = new ArrayList<>();
    /**
     * Holds interstitial-type models but is shown under the "fullscreen_video" type.
     */
    private static ArrayList<ADInterstitialModels> fullScreenInterList = new ArrayList<>();

    /**
     * Returns null if either config or its data is missing; otherwise returns the data's adinfo
     * list as is.
     */
    static ArrayList<ZyConfigAdBean> getAdInfoList() {
        if (config == null) return null;
        ZyConfigDataBean data = config.getData();
        if (data == null) return null;
        return data.getAdinfo();
    }

    static void setConfig(ZyConfigBean c) {
        config = c;
    }

    /**
     * Groups models by ad type in a lazily created shared map. For example, two unity reward-video
     * models leave the key rewarded_video mapped to a list of both. Models from other platforms
     * are left out.
     */
    private static void addUnityPlacement(ADBaseModel baseModel, String key) {
        String platform = baseModel.getPlatformName();
        if ("unity".equals(platform)) {
            if (Constant.unityPlacementIdList == null) {
                Constant.unityPlacementIdList = new HashMap<>();
            }
            ArrayList<ADBaseModel> list = null;
            if (Constant.unityPlacementIdList.containsKey(key)) {
                list = Constant.unityPlacementIdList.get(key);
            }
            // A missing key and a key mapped to null both start a new list. Re-putting an existing
            // list stores the same object again.
            if (list == null) {
                list = new ArrayList<>(1);
            }
            list.add(baseModel);
            Constant.unityPlacementIdList.put(key, list);
        }
    }

    /**
     * A null model, or a model without a config, gives null.
     */
    static String getPage(ADBaseModel baseModel) {
        if (baseModel != null) {
            ADOnlineConfig config = baseModel.getConfig();
            if (config != null) {
                return config.getPage();
            }
        }
        return null;
    }

    static void addRewardVideo(AdRewardVideoModels rewardVideoModels) {
        addUnityPlacement(rewardVideoModels, "rewarded_video");
        rewardVideoList.add(rewardVideoModels);
    }

    static ArrayList<AdRewardVideoModels> getRewardVideoList() {
        return rewardVideoList;
    }

    static void showRewardVideo(Activity activity, OnAdListener adListener, String event) {
        int size = rewardVideoList.size();
        if (size <= 0) {
            LogUtils.d("zy_AdManager no video ad");
            return;
        }
        LogUtils.d("zy_AdManager video size:" + size);
        // The copy widens the element type to ADBaseModel, which the typed list can't be passed
        // as. Later additions to the static list don't reach the copy.
        ArrayList<ADBaseModel> list = new ArrayList<>(rewardVideoList.size());
        list.addAll(rewardVideoList);
        ZyAdManager.loadAds(activity, list, adListener, event, "rewarded_video");
    }


    /**
     * A null or empty splash list returns without building; otherwise models are built through
     * ZyInitAd with the type "splash". dataBean itself must not be null.
     */
    static void loadSplashAds(ZyConfigDataBean dataBean) {
        ArrayList<ZyAdBean> list = dataBean.getSplash();
        if (list == null) return;
        if (list.size() <= 0) return;
        ZyInitAd.getInstance().buildAdModels(list, "splash");
    }


    static ArrayList<ADInterstitialModels> getInterstitialList() {
        return interstitialList;
    }

    static void addInterstitial(ADInterstitialModels adInterstitialModels) {
        addUnityPlacement(adInterstitialModels, "interstitial");
        interstitialList.add(adInterstitialModels);
    }

    static void showInterstitial(Activity activity, OnAdListener adListener, String event) {
        if (interstitialList.size() <= 0) {
            LogUtils.d("zy_AdManager interstitial ad is null");
            return;
        }
        ArrayList<ADBaseModel> list = new ArrayList<>(interstitialList.size());
        list.addAll(interstitialList);
        ZyAdManager.loadAds(activity, list, adListener, event, "interstitial");
    }

    static ArrayList<ADBannerModels> getBannerList() {
        return bannerList;
    }

    /**
     * Banner, splash and full-screen models are not recorded in the unity placement map.
     */
    static void addBanner(ADBannerModels bannerModels) {
        bannerList.add(bannerModels);
    }

    /**
     * Unlike the other show methods there is no size check, so an empty list still goes to
     * loadAds.
     */
    static void showBanner(Activity activity, OnAdListener adListener, String event) {
        ArrayList<ADBaseModel> list = new ArrayList<>(bannerList.size());
        list.addAll(bannerList);
        ZyAdManager.loadAds(activity, list, adListener, event, "banner");
    }

    static ArrayList<ADSplashModels> getSplashList() {
        return splashList;
    }

    static void addSplash(ADSplashModels splashModels) {
        splashList.add(splashModels);
    }

    static ArrayList<ADInterstitialModels> getFullScreenInterList() {
        return fullScreenInterList;
    }

    static void addFullScreenInter(ADInterstitialModels fullScreenInterModels) {
        fullScreenInterList.add(fullScreenInterModels);
    }

    static void showFullScreenInter(Activity activity, OnAdListener adListener, String event) {
        if (fullScreenInterList.size() <= 0) {
            LogUtils.d("zy_AdManager no fullInterScreen ad");
            return;
        }
        ArrayList<ADBaseModel> list = new ArrayList<>(fullScreenInterList.size());
        list.addAll(fullScreenInterList);
        ZyAdManager.loadAds(activity, list, adListener, event, "fullscreen_video");
    }

    /**
     * config and Constant.unityPlacementIdList are left as they are.
     */
    static void clearAll() {
        rewardVideoList.clear();
        interstitialList.clear();
        bannerList.clear();
        fullScreenInterList.clear();
        splashList.clear();
    }

    /**
     * Returns null for a null model.
     */
    static String getAdMedia(ADBaseModel baseModel) {
        if (baseModel != null) {
            return baseModel.getAdMedia();
        }
        return null;
    }


}
