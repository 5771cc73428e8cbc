/*
 * Fetches the online configuration and reports the outcome through an InitCallBack that each init
 * cycle stores. init sets Constant.configInitIng as a re-entry guard, asks for permissions on the
 * current activity, arms a 3-second splash timeout, and starts a worker thread that posts IP-based
 * parameters to Constant.CONFIG_URL. The HTTP callbacks clear the guard and pass a config string
 * to ZyInitOnConfigLater together with the stored callback. On success that string is the server
 * response. On failure it is the string cached under "configKey".
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Activity;
import android.content.Context;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.listener.OnAdCallback;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.AdvertTool;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.utils.IpHandler;
import com.zy.advert.polymers.polymer.utils.PermissionHandler;
import com.zy.advert.polymers.polymer.utils.http.HttpConnectionUtil;
import com.zy.advert.polymers.polymer.zymanager.ZyGdpr;

import java.util.HashMap;

/**
 * 在线参数管理类，请求失败时使用缓存的参数初始化
 */

public class ConfigManager implements HttpConnectionUtil.HttpConnectionCallback {

    private static ConfigManager instance;

    /**
     * Assigned by init before any request starts. The permission close handler, the splash timer
     * and both HTTP callbacks all read it.
     */
    private InitCallBack initCallBack;
    /**
     * Refers to the worker only while it runs. The worker's own runnable clears it, and so does
     * resetConfigState.
     */
    private Thread configThread;

    private void requestPermissions() {
        Activity activity = BaseAgent.getCurrentActivity();
        // With no current activity, no permission dialog is shown and nothing is reported.
        if (activity == null) {
            return;
        }
        PermissionHandler.requestPermission(activity, new OnAdCallback() {
            @Override
            public void onClose() {
                // While a splash is showing, closing the dialog reports nothing, so init stays
                // pending until a later outcome.
                if (!Constant.showIngSplash && null != initCallBack) {
                    initCallBack.initFail("close permission dialog");
                }
            }
        });
    }

    private void startConfigRequest(final Context context) {
        // The timeout is armed before the request, so it fires after 3000 ms whatever the network
        // outcome.
        showSplashDelayed();
        final StringBuilder url = new StringBuilder(Constant.CONFIG_URL);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The IP lookup and the request submission both run on the worker thread, not the
                // caller's.
                String ip = IpHandler.getInstance().getIp(context);
                sendConfigRequest(context, url, ip);
                configThread = null;
            }
        };
        try {
            configThread = new Thread(runnable);
            configThread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    private void sendConfigRequest(Context context, StringBuilder url, String ip) {
        HashMap<String, Object> params = ZyParamsManager.getInstance().getIpParams(context, ip);
        // Passing this routes the response to onComplete or onFault.
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    private void showSplashDelayed() {
        Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                // This checks only the three display flags, not whether the config has arrived.
                // When none is set, it closes the splash and reports initFail.
                if (canShowSplash()) {
                    AdvertTool.getADTool().getManager().getSplashWrapper().closeSplash(null, null);
                    if (null != initCallBack) {
                        initCallBack.initFail("show splash fail");
                    }
                }
            }
        };
        try {
            BaseAgent.HANDLER.postDelayed(timerRunnable, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean canShowSplash() {
        LogUtils.d("zy_permission:" + Constant.showPermission
                + " splash:" + Constant.showIngSplash
                + " gdpr:" + ZyGdpr.getInstance().isShowDialog());
        // True only when no permission dialog, splash or GDPR dialog is flagged as showing.
        return !Constant.showPermission && !Constant.showIngSplash && !ZyGdpr.getInstance().isShowDialog();
    }

    private void resetConfigState() {
        if (configThread != null) {
            configThread = null;
        }
        // Clearing the guard lets a later init call start a new cycle.
        if (Constant.configInitIng) {
            Constant.configInitIng = false;
        }
    }

    public static ConfigManager getInstance() {
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    void init(Context context, InitCallBack initCallBack) {
        // A second call during a pending cycle returns at once and keeps the earlier callback.
        if (Constant.configInitIng) {
            return;
        }
        Constant.configInitIng = true;
        Constant.configInitState = false;
        this.initCallBack = initCallBack;
        requestPermissions();
        startConfigRequest(context);
    }

    @Override
    public void onComplete(String result, Object object) {
        LogUtils.d("zy_config onComplete");
        resetConfigState();
        // The true flag marks this string as a live server response rather than cached data.
        ZyInitOnConfigLater.getInstance().runConfigInit(result, true, initCallBack);
    }

    @Override
    public void onFault(Object object) {
        LogUtils.d("zy_config onFault");
        resetConfigState();
        // Yields whatever was cached under "configKey", which may be absent if no config has ever
        // been stored.
        String key = Cache.getInstance(BaseAgent.getApplication()).get("configKey");
        ZyInitOnConfigLater.getInstance().runConfigInit(key, false, initCallBack);
    }
}
