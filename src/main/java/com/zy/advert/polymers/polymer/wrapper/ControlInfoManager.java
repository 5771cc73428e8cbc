/*
 * Requests, decrypts and caches the ad-control settings. requestControlInfo posts signed
 * parameters, and onComplete parses the response with caching enabled. getControlInfo returns the
 * last parsed value, or parses the cached "controlKey" string when none exists yet. Parsing
 * MD5-hashes the model sign plus channel into a key, decodes the Base64 DES-CBC payload, and maps
 * it with Gson onto ZyControlBean.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyControlBean;
import com.zy.advert.basics.configs.adconfigbean.ZyControlDataBean;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.utils.DESUtil;
import com.zy.advert.polymers.polymer.utils.ZyMd5Util;
import com.zy.advert.polymers.polymer.utils.http.HttpConnectionUtil;

import java.util.HashMap;

public class ControlInfoManager implements HttpConnectionUtil.HttpConnectionCallback {

    private static final ControlInfoManager instance = new ControlInfoManager();
    /**
     * Last parsed value. A failed parse leaves it unchanged, and that unchanged value is what the
     * method returns.
     */
    private ZyControlDataBean.ZyAdControlInfo adControlInfo;

    private ControlInfoManager() {
    }

    /**
     * 解析服务器返回的广告控制信息
     *
     * @param result    请求返回的控制信息，为空时使用缓存
     * @param needCache 是否需要做缓存
     */
    private ZyControlDataBean.ZyAdControlInfo parseControlInfo(String result, boolean needCache) {
        Application application = BaseAgent.getApplication();
        // The cache fallback applies only when an Application is available. Otherwise an empty
        // result leads straight to the final return.
        if (TextUtils.isEmpty(result) && application != null)
            result = Cache.getInstance(application).get("controlKey");
        if (!TextUtils.isEmpty(result)) {
            String mPrefix = ZyParamsManager.getInstance().getModelSign();
            String mPw = mPrefix + Constant.channel;
            // Changing the model sign or the channel changes this key, so entries cached under the
            // old key no longer decrypt.
            String key = ZyMd5Util.encryptionCode(mPw);
            try {
                String decryptContent = DESUtil.decodeCBCOfBase64(key, result);
                ZyControlBean bean = new Gson().fromJson(decryptContent, ZyControlBean.class);
                if (null == bean) {
                    // A null bean or null data returns null but leaves the stored field as it was.
                    return null;
                }
                String code = bean.getCode();
                ZyControlDataBean data = bean.getData();
                if (null == data) {
                    return null;
                }
                // The in-memory value is replaced even when the code is not "200"; only the cache
                // write depends on the code.
                adControlInfo = data.getAd_ctrl();
                if (needCache && "200".equals(code)) {
                    // The encrypted string is cached as received, so a later fallback goes through
                    // the same decryption path.
                    Cache.getInstance(application).put("controlKey", result);
                }
                LogUtils.d("zy_control:" + code + " msg:" + bean.getMsg() + " result:");
            } catch (Exception ex) {
                // Decryption and JSON errors are swallowed, and the previous value is returned.
                ex.printStackTrace();
            }
        }
        return adControlInfo;
    }

    public static ControlInfoManager getInstance() {
        return instance;
    }

    void requestControlInfo() {
        HashMap<String, Object> params = ZyParamsManager.getInstance().getSignedParams();
        HttpConnectionUtil.asyncConnect(Constant.CONTROL_URL, params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    ZyControlDataBean.ZyAdControlInfo getControlInfo() {
        // This lazy load never writes to the cache. It also retries parsing on every call while
        // nothing has been parsed.
        return adControlInfo == null ? parseControlInfo(null, false) : adControlInfo;
    }

    @Override
    public void onComplete(String result, Object object) {
        LogUtils.d("zy_control onComplete");
        parseControlInfo(result, true);
    }

    @Override
    public void onFault(Object object) {
        // A failed request changes nothing, and getControlInfo still falls back to the cached
        // string.
        LogUtils.d("zy_control onFault");
    }
}
