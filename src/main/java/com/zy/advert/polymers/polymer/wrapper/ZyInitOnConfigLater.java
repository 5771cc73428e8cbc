/*
 * Handles the server config after it has been fetched. runConfigInit runs on a worker thread: it
 * decrypts and parses the payload, stores it in AdManager, and updates static state in Constant.
 * It then either shows the GDPR dialog or initializes each configured ad platform, and finally
 * requests control info. Only a response with code "200" replaces the previous ad configuration
 * and fires initSuccess. The IP part of the config supplies the country code, which also triggers
 * a deferred launch report.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigDataBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigIpBean;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.statistics.DataAgent;
import com.zy.advert.polymers.polymer.utils.DESUtil;
import com.zy.advert.polymers.polymer.utils.ZyMd5Util;
import com.zy.advert.polymers.polymer.zymanager.ZyGdpr;

import java.util.ArrayList;

public class ZyInitOnConfigLater {

    private static final ZyInitOnConfigLater instance = new ZyInitOnConfigLater();

    private ZyInitOnConfigLater() {

    }

    private ZyConfigBean parseConfig(String configData, String cacheSign) {
        ZyConfigBean configBean = null;
        try {
            // An empty sign is rebuilt with the same formula as ZyParamsManager.getUserSign.
            if (TextUtils.isEmpty(cacheSign)) {
                cacheSign = ZyMd5Util.encryptionCode(Constant.channel + Constant.USER_ID + Constant.appKey);
            }
            // The DES key is the MD5 of the user sign followed by the app key
            String desKey = ZyMd5Util.encryptionCode(cacheSign + Constant.appKey);
            // The cached user sign is dropped after use, so the next getUserSign recomputes it
            // from the current Constant values.
            ZyParamsManager.getInstance().clearUserSign();
            String decodeData = DESUtil.decodeCBCOfBase64(desKey, configData);
            configBean = new Gson().fromJson(decodeData, ZyConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configBean;
    }

    private static void recordLaunchState() {
        Application application = BaseAgent.getApplication();
        // Sends the launch report only if ZyInitOnApplication skipped it for lack of a pCode, and
        // sets the flag so it is not sent again.
        if (!Constant.trackLaunchState && application != null) {
            Constant.trackLaunchState = true;
            DataAgent.getInstance().appLaunch(application);
        }
        if (application != null) {
            // Stores the pCode just taken from the config under "pCodeKey".
            Cache.getInstance(application).put("pCodeKey", Constant.pCode);
        }
    }

    private static void applyConfig(ZyConfigBean configBean) {
        if (configBean == null) {
            return;
        }
        // The bean is handed to AdManager before IP handling and splash loading, which read the
        // data part of the same config.
        AdManager.setConfig(configBean);
        ZyConfigDataBean dataBean = configBean.getData();
        if (dataBean != null) {
            applyIpConfig(dataBean);
            AdManager.loadSplashAds(dataBean);
        }
    }

    private static void applyIpConfig(ZyConfigDataBean dataBean) {
        ZyConfigIpBean zyConfigIpBean = dataBean.getAd_ip();
        if (zyConfigIpBean != null) {
            String eu = zyConfigIpBean.getEu();
            String countryCode = zyConfigIpBean.getCountryCode();

            Constant.pCode = countryCode;
            recordLaunchState();
            // Only the exact string "1" sets isEuropeanUnion, and nothing here ever clears it.
            if ("1".equals(eu)) {
                Constant.isEuropeanUnion = true;
            }
        }
    }

    private void checkGdprThenInit(InitCallBack callBack) {
        ZyGdpr gdpr = ZyGdpr.getInstance();
        // The dialog appears only when GDPR applies and has not been shown yet; it receives the
        // callback instead of platforms being initialized here.
        if (gdpr.isGdpr() && !gdpr.hasShow(BaseAgent.getApplication())) {
            gdpr.showDialog(callBack);
        } else {
            startInitAdPlatform();
        }
    }

    private void handleConfigResponse(String configData, String cacheSign, boolean hasCache, InitCallBack callBack) {
        if (TextUtils.isEmpty(configData)) {
            LogUtils.d("zy_config fail");
            return;
        }
        ZyConfigBean configBean = parseConfig(configData, cacheSign);
        if (configBean == null) {
            LogUtils.d("zy_config is null");
            return;
        }
        String msg = configBean.getMsg();
        String code = configBean.getCode();
        LogUtils.d("zy_config:" + code + " " + msg);
        // Any code other than "200" marks config init as failed but leaves the previously loaded
        // ad config in AdManager.
        if (!"200".equals(code)) {
            Constant.configInitState = false;
        }
        // The raw encrypted payload is cached only for a successful response and only when
        // hasCache is true.
        if ("200".equals(code) && hasCache) {
            Cache.getInstance(BaseAgent.getApplication()).put("configKey", configData);
        }
        if ("200".equals(code)) {
            // Old ad state is cleared before the new config is applied, so entries from earlier
            // configs do not remain.
            AdManager.clearAll();
            Constant.configInitState = true;
            applyConfig(configBean);
            if (callBack != null) {
                callBack.initSuccess();
            }
        }
    }

    public static ZyInitOnConfigLater getInstance() {
        return instance;
    }

    void runConfigInit(String configData, boolean hasCache, InitCallBack callBack) {
        // Looper.prepare throws if this thread already has a Looper, so the method must run on a
        // fresh worker thread; Looper.loop then blocks it so handlers can post to it.
        Looper.prepare();
        handleConfigResponse(configData, ZyParamsManager.getInstance().getUserSign(), hasCache, callBack);
        // Runs even when the response failed, so platforms from an already loaded config can still
        // be started.
        checkGdprThenInit(callBack);
        ControlInfoManager.getInstance().requestControlInfo();
        Looper.loop();
    }

    public void startInitAdPlatform() {
        // Does nothing when the flag is set, when no ad list is loaded, or when there is no
        // current Activity; this method never sets the flag itself.
        if (Constant.isInitAdPlatform) {
            return;
        }
        ArrayList<ZyConfigAdBean> adInfoArray = AdManager.getAdInfoList();
        if (adInfoArray == null) {
            return;
        }
        if (adInfoArray.size() <= 0) {
            return;
        }
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            return;
        }
        for (ZyConfigAdBean adBean : adInfoArray) {
            ZyInitAd.getInstance().initPlatformFromConfig(activity, adBean);
        }
    }
}
