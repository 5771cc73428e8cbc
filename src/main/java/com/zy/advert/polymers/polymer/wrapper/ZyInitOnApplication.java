/*
 * Runs the application-level setup of the ad SDK. onAppCreate records the start time and forwards
 * the create event to UmAgent and AppsFlyerUtils. init sets up analytics, the user agent, the
 * server URLs held in Constant and the partner SDKs, while onResume and onPause forward lifecycle
 * events. All shared state lives in static fields of Constant, which later stages read. The
 * background thread started by init fetches IP and advertising id and then reports the launch, but
 * when no pCode exists yet that report is left to ZyInitOnConfigLater.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ServerType;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.AppsFlyerUtils;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.fb.config.FbAdMangerHolder;
import com.zy.advert.ironsrc.config.IronSrcAdManagerHolder;
import com.zy.advert.polymers.polymer.AdvertisingIdClient;
import com.zy.advert.polymers.polymer.factory.AdFactoryManager;
import com.zy.advert.polymers.polymer.statistics.DataAgent;
import com.zy.advert.polymers.polymer.utils.IpHandler;
import com.zy.utils.um.UmAgent;

public class ZyInitOnApplication {

    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static final ZyInitOnApplication instance = new ZyInitOnApplication();

    private ZyInitOnApplication() {

    }

    /**
     * Returns silently when application is null, the key is empty, or AppUtils.checkHasUm reports
     * no UmAgent support; debug mode follows LogUtils.isOpenDebug.
     */
    private void initUmeng(Application application, String umengKey, String umengMsgKey, String umengChannel, int pageViewInterval) {
        if (application == null) {
            return;
        }
        if (TextUtils.isEmpty(umengKey)) {
            return;
        }
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().init(application, umengKey, umengMsgKey, umengChannel, LogUtils.isOpenDebug());
        }
    }

    private void initFacebook(Context context) {
        // Facebook setup is optional and runs only when AdFactoryManager reports the "facebook"
        // platform as integrated.
        if (AdFactoryManager.hasIntegrationPlatform("facebook")) {
            FbAdMangerHolder.getInstance().init(context);
        }
    }

    private void setServerUrls(ServerType type) {
        // A null type falls back to TEST, so omitting serverType points every request at the test
        // host.
        if (type == null) {
            type = ServerType.TEST;
        }
        switch (type) {
            case OVERSEAS:
                Constant.CONFIG_URL = "https://global-server.example/ad/initad";
                Constant.CONTROL_URL = "https://global-server.example/ad/getControl";
                Constant.AD_LIST_URL = "https://global-server.example/ad/getAdList";
                Constant.TRACK_DATA_URL = "https://home-server.example/data/log";
                break;
            case DOMESTIC:
                // Only this branch touches isDomestic; the other branches leave whatever value it
                // already holds.
                Constant.isDomestic = true;
                Constant.CONFIG_URL = "https://home-server.example/ad/initad";
                Constant.CONTROL_URL = "https://home-server.example/ad/getControl";
                Constant.AD_LIST_URL = "https://home-server.example/ad/getAdList";
                Constant.TRACK_DATA_URL = "https://home-server.example/data/log";
                break;
            case TEST:
                Constant.CONFIG_URL = "http://test-server.example:8088/ad/initad";
                Constant.CONTROL_URL = "http://test-server.example:8088/ad/getControl";
                Constant.AD_LIST_URL = "http://test-server.example:8088/ad/getAdList";
                Constant.TRACK_DATA_URL = "http://test-server.example:8088/data/log";
                break;
            default:
                break;
        }
    }

    private void initAsync(Application application) {
        // The three steps run in order on one new thread, so the launch report is sent only after
        // the IP and advertising id steps return.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                IpHandler.getInstance().initIp(application, 1);
                AdvertisingIdClient.getInstance().initAdId(application);
                trackAppLaunch(application);
            }
        };
        // A failure to start the thread is only printed, and init continues without IP,
        // advertising id or launch report.
        try {
            new Thread(runnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackAppLaunch(Context context) {
        String pCode = AppUtils.getPCode(context);
        // Without a pCode the launch is not reported here; trackLaunchState=false lets
        // ZyInitOnConfigLater.recordLaunchState send it once the config supplies a country code.
        if (TextUtils.isEmpty(pCode)) {
            Constant.trackLaunchState = false;
            return;
        }
        // The flag is set before appLaunch so the config stage does not report the same launch a
        // second time.
        Constant.trackLaunchState = true;
        DataAgent.getInstance().appLaunch(context);
    }

    public static ZyInitOnApplication getInstance() {
        return instance;
    }

    void onAppCreate(Application application) {
        // Taken first, so the recorded start time comes before any SDK work in this method.
        Constant.startAppTime = System.currentTimeMillis();
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().onCreate(application);
        }
        AppsFlyerUtils.onCreate(application);
    }

    void init(Application application, String umengKey, String umengMsgKey, String umengChannel, String afKey, int pageViewInterval, ServerType serverType) {
        initUmeng(application, umengKey, umengMsgKey, umengChannel, pageViewInterval);
        // Drops any "userAgent" value stored by an earlier run before initUserAgent builds it
        // again.
        Cache.getInstance(application).put("userAgent", null);
        AppUtils.initUserAgent(application);
        // URLs are written to Constant before the background thread starts, so its work sees the
        // chosen hosts.
        setServerUrls(serverType);
        initAsync(application);
        // AppsFlyerUtils.init runs here, after its onCreate call in onAppCreate.
        AppsFlyerUtils.init(application, afKey);
        initFacebook(application);
    }

    void onResume(Context context, String pageName) {
        // IronSource receives the Activity tracked by BaseAgent, not the passed context.
        if (AdFactoryManager.hasIntegrationPlatform("ironsource")) {
            Activity activity = BaseAgent.getCurrentActivity();
            IronSrcAdManagerHolder.getInstance().onResume(activity);
        }
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().onResume(context, pageName);
        }
    }

    /**
     * Mirrors onResume: IronSource first with the current Activity, then UmAgent with the page
     * name.
     */
    void onPause(Context context, String pageName) {
        if (AdFactoryManager.hasIntegrationPlatform("ironsource")) {
            Activity activity = BaseAgent.getCurrentActivity();
            IronSrcAdManagerHolder.getInstance().onPause(activity);
        }
        if (AppUtils.checkHasUm()) {
            UmAgent.getInstance().onPause(context, pageName);
        }
    }


}
