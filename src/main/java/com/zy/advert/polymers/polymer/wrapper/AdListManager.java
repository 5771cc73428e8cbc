/*
 * Fetches the encrypted ad list for one ad type, turns it into ad models and starts loading them.
 * requestAds posts the type's parameters asynchronously, with itself as callback and the type as
 * the data object. onComplete passes the response to handleAdList and asks it to cache it, while
 * onFault falls back to the last cached response. handleAdList decrypts, parses and validates the
 * list, and stores the raw text only after it passes. It then builds models through ZyInitAd and
 * starts the matching wrapper. All of this runs on the worker thread that the HTTP call creates.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyAdListBean;
import com.zy.advert.basics.configs.adconfigbean.ZyAdListDataBean;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.AdvertTool;
import com.zy.advert.polymers.polymer.utils.DESUtil;
import com.zy.advert.polymers.polymer.utils.ZyMd5Util;
import com.zy.advert.polymers.polymer.utils.http.HttpConnectionUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AdListManager implements HttpConnectionUtil.HttpConnectionCallback {
    private static final AdListManager instance = new AdListManager();

    private AdListManager() {
    }

    /**
     * adType travels as the callback data, so the single shared instance can serve several types
     * at once.
     */
    void requestAds(String adType) {
        HashMap<String, Object> params = ZyParamsManager.getInstance().getAdParams(adType);
        HttpConnectionUtil.asyncConnect(Constant.AD_LIST_URL, params, HttpConnectionUtil.HttpMethod.POST, adType, this);
    }

    private void handleAdList(Context context, String adType, String value, boolean isCache) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The DES key is the MD5 of the type's sign followed by the type name. It is recomputed on
        // every call, so a cached value is decoded with whatever sign is current.
        String key = ZyParamsManager.getInstance().getAdSign(adType) + adType;
        String keyValue = ZyMd5Util.encryptionCode(key);
        ZyAdListBean adBean = null;
        try {
            String adListJson = DESUtil.decodeCBCOfBase64(keyValue, value);
            adBean = new Gson().fromJson(adListJson, ZyAdListBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (adBean == null) {
            return;
        }
        // Any failure before this point, including a decrypt or JSON error, ends the method
        // silently with nothing cached or loaded. The code is compared as the string "200".
        if (!"200".equals(adBean.getCode())) {
            return;
        }
        ZyAdListDataBean dataBean = adBean.getData();
        if (dataBean == null) {
            return;
        }
        ArrayList adinfo = dataBean.getAdinfo();
        if (adinfo == null) {
            return;
        }
        if (adinfo.size() <= 0) {
            return;
        }

        // The still-encrypted text is cached, and only after it decoded to a non-empty list, so a
        // bad response never overwrites the last good one.
        if (isCache) {
            Cache.getInstance(context).put(getCacheKey(adType), value);
        }
        LogUtils.d("zy_adList " + adType + " size:" + adinfo.size());
        // Looper.prepare needs a thread that has no looper yet, as the fresh thread started by
        // asyncConnect is.
        Looper.prepare();
        ZyInitAd.getInstance().buildAdModels(adinfo, adType);
        startAdWrapper(adType);
        // loop does not return until the looper quits, so the worker thread stays alive processing
        // its message queue after loading starts.
        Looper.loop();
    }

    /**
     * Types other than the four listed map to null.
     */
    private String getCacheKey(String adType) {
        String cacheKey = null;
        switch (adType) {
            case "rewarded_video":
                cacheKey = "rewardsVideoKey";
                break;
            case "fullscreen_video":
                cacheKey = "intersVideoKey";
                break;
            case "interstitial":
                cacheKey = "intersKey";
                break;
            case "banner":
                cacheKey = "bannerKey";
                break;
        }
        return cacheKey;
    }

    private void startAdWrapper(String adType){
        switch (adType) {
            case "rewarded_video":
                AdvertTool.getADTool().getManager().getRewardVideoWrapper().loadAd("start");
                break;
            case "fullscreen_video":
                AdvertTool.getADTool().getManager().getFullScreenVideoWrapper().loadAd("start");
                break;
            case "interstitial":
                AdvertTool.getADTool().getManager().getInterstitialWrapper().loadAd("start");
                break;
            case "banner":
                AdvertTool.getADTool().getManager().getBannerWrapper().loadBanner("start");
                break;
        }
    }

    @Override
    public void onComplete(String response, Object data) {
        LogUtils.d("zy_adList onComplete");
        Application application = BaseAgent.getApplication();
        if (data == null) {
            return;
        }
        if (application == null) {
            return;
        }
        String adType = (String) data;
        if (!TextUtils.isEmpty(adType)) {
            handleAdList(application, adType, response, true);
        }
    }

    @Override
    public void onFault(Object data) {
        LogUtils.d("zy_adList onFault");
        Application application = BaseAgent.getApplication();
        if (data == null) {
            return;
        }
        if (application == null) {
            return;
        }
        String adType = (String) data;
        // When nothing is cached the value is null and handleAdList returns at its empty check.
        // isCache is false, so the cached text is not written back.
        String cached = Cache.getInstance(application).get(getCacheKey(adType));
        handleAdList(application, adType, cached, false);
    }

    public static AdListManager getInstance() {
        return instance;
    }
}
