/*
 * Builds the request parameter maps for the config, IP and ad requests and the MD5 signs they
 * carry. Every map starts from a shared base of appKey, source, channel and sdkv. Each request
 * then adds its own fields and a "sign" made by hashing channel plus one varying value plus
 * appKey. Signs and the base map are computed lazily and cached in fields, and only the user sign
 * can be reset, through clearUserSign. Constant values are captured at first use, so appKey and
 * channel must be set before any of these methods runs.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.utils.DeviceUtil;
import com.zy.advert.polymers.polymer.utils.ZyMd5Util;
import com.zy.advert.polymers.ydt.utils.NetWorkUtils;
import com.zy.advert.polymers.ydt.utils.DeviceUtils;

import java.util.HashMap;

public class ZyParamsManager {

    private static final ZyParamsManager instance = new ZyParamsManager();
    private String userSign;
    private String modelSign;
    private String model;
    private HashMap<String, Object> baseParams;
    private String fullscreenVideoAdSign;
    private String rewardedVideoAdSign;
    private String bannerAdSign;
    private String interstitialAdSign;

    private ZyParamsManager() {

    }

    /**
     * Unknown ad types are not cached, so getAdSign recomputes their sign on every call.
     */
    private void cacheAdSign(String adType, String adSign) {
        switch (adType) {
            case "banner":
                bannerAdSign = adSign;
                break;
            case "interstitial":
                interstitialAdSign = adSign;
                break;
            case "fullscreen_video":
                fullscreenVideoAdSign = adSign;
                break;
            case "rewarded_video":
                rewardedVideoAdSign = adSign;
                break;
            default:
                break;
        }
    }

    private String getCachedAdSign(String adType){
        String adSign = null;
        switch (adType) {
            case "banner":
                adSign = bannerAdSign;
                break;
            case "interstitial":
                adSign = interstitialAdSign;
                break;
            case "fullscreen_video":
                adSign = fullscreenVideoAdSign;
                break;
            case "rewarded_video":
                adSign = rewardedVideoAdSign;
                break;
            default:
                break;
        }
        return adSign;
    }

    private HashMap<String, Object> getBaseParams() {
        // Built once and reused, so later changes to Constant.appKey or channel do not reach it.
        if (baseParams != null) {
            return baseParams;
        }
        baseParams = new HashMap<>(4);
        baseParams.put("appKey", Constant.appKey);
        baseParams.put("source", 1);
        baseParams.put("channel", Constant.channel);
        baseParams.put("sdkv", "10010");
        return baseParams;
    }

    private String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = DeviceUtils.getModel();
        }
        return model;
    }

    public static ZyParamsManager getInstance() {
        return instance;
    }

    HashMap<String, Object> getSignedParams() {
        // A new map per call, so callers can change it without altering the cached base map.
        HashMap<String, Object> params = new HashMap<>(6);
        params.putAll(getBaseParams());
        params.put("model", getModel());
        params.put("sign", getModelSign());
        return params;
    }

    HashMap<String, Object> getIpParams(Context context, String ipAddress) {
        HashMap<String, Object> ipParams = new HashMap<>(11);
        ipParams.putAll(getBaseParams());
        ipParams.put("ipAddress", ipAddress);
        // 0 for Wi-Fi, 1 for any other connection
        ipParams.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
        ipParams.put("operatorOs", "android" + Build.VERSION.RELEASE);
        // USER_ID is set here before getUserSign, so a user sign first computed after this call
        // includes the terminal id.
        Constant.USER_ID = DeviceUtil.getTerminalId(context);
        ipParams.put("imei", Constant.USER_ID);
        ipParams.put("model", getModel());
        ipParams.put("mac", DeviceUtil.getLocalMacAddress(context));
        ipParams.put("sign", getUserSign());
        return ipParams;
    }

    HashMap<String, Object> getAdParams(String adType) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.putAll(getBaseParams());
        params.put("adType", adType);
        params.put("sign", getAdSign(adType));
        return params;
    }

    String getUserSign() {
        if (TextUtils.isEmpty(userSign)) {
            // For channel "c", USER_ID "u" and appKey "k" this hashes "cuk"; a null USER_ID is
            // concatenated as "null".
            userSign = ZyMd5Util.encryptionCode(Constant.channel + Constant.USER_ID + Constant.appKey);
        }
        return userSign;
    }

    String getAdSign(String adType) {
        String adSign = getCachedAdSign(adType);
        if (TextUtils.isEmpty(adSign)) {
            // Same pattern with the ad type in the middle: channel "c", type "banner" and appKey
            // "k" hash "cbannerk".
            adSign = ZyMd5Util.encryptionCode(Constant.channel + adType + Constant.appKey);
            cacheAdSign(adType, adSign);
        }
        return adSign;
    }

    void clearUserSign() {
        // Called by ZyInitOnConfigLater.parseConfig after it derives the DES key.
        userSign = null;
    }

    String getModelSign() {
        if (TextUtils.isEmpty(modelSign)) {
            // Hashes channel, model and appKey in that order; getModel caches the model on first
            // use.
            modelSign = ZyMd5Util.encryptionCode(Constant.channel + getModel() + Constant.appKey);
        }
        return modelSign;
    }

}
