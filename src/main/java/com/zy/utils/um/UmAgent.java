/*
 * Wraps the analytics SDK behind a singleton with static flags. One of the two init overloads
 * configures UMConfigure and decides whether push starts through UmPushHelper. onCreate,
 * onResume/onPause and the trackEvent overloads then forward lifecycle and event calls to the SDK.
 * Because the flags are static and shared, init must run before onCreate for push to be forwarded.
 * A failed init silences two of the three trackEvent overloads.
 */
package com.zy.utils.um;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ads.advertsdk.utils.umpush.UmPushHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmAgent {
    /**
     * Starts true, so tracking is allowed before any init, and is cleared only when an init call
     * throws; nothing sets it back to true, so a failure is remembered for the rest of the
     * process.
     */
    private static boolean initSuccess = true;
    private static boolean logEnabled;
    /**
     * Written by both init overloads and read by initPush and onCreate; it stays false until an
     * init call enables it.
     */
    private static boolean pushEnabled;
    private final static UmAgent instance = new UmAgent();
    private UmAgent() {
    }

    /**
     * Relies on pushEnabled having already been set by the calling init overload.
     */
    private static void initPush(Application application) {
        if (pushEnabled) {
            UmPushHelper.getInstance().init(application, logEnabled);
        }
    }

    private static void log(String msg) {
        if (logEnabled) Log.d("zy_", "zy_track Um " + msg);
    }

    public static UmAgent getInstance() {
        return instance;
    }

    /**
     * Returns before any SDK setup when appKey or channel is empty, leaving pushEnabled as it was;
     * otherwise push starts only if messageKey is non-empty and no exception was recorded.
     */
    public void init(Application application, String appKey, String messageKey, String channel, boolean debug) {
        logEnabled = debug;
        log("appKey:" + appKey + " msgKey:" + messageKey + " channel:" + channel);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel)) {
            log("appKey or channel is null");
            return;
        }
        try {
            UMConfigure.setLogEnabled(debug);
            // The collection mode ends as LEGACY_MANUAL after UMConfigure.init, which pairs with
            // the explicit onPageStart/onPageEnd calls in onResume and onPause.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageKey);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
            initSuccess = false;
        }
        // Example: messageKey "" gives false whatever happened above; messageKey "k" with no
        // exception gives true, but a failure from an earlier init call still keeps it false.
        pushEnabled = !TextUtils.isEmpty(messageKey) && initSuccess;
        initPush(application);
    }

    /**
     * Variant with an explicit push switch. Push starts here when push is requested with a message
     * key and nothing below clears it.
     */
    public void init(Application application, String appKey, String messageKey, String channel, boolean push, boolean debug) {
        logEnabled = debug;
        // Computed before the key checks, so an early return below leaves this value in place for
        // onCreate to read.
        pushEnabled = !TextUtils.isEmpty(messageKey) && push;
        log("appKey:" + appKey + " msgKey:" + messageKey + " channel:" + channel);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel)) {
            log("appKey or channel is null");
            return;
        }
        try {
            UMConfigure.setLogEnabled(debug);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageKey);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
            initSuccess = false;
        }
        // A failed SDK init cancels the push request computed above.
        if (!initSuccess) pushEnabled = false;
        if (pushEnabled) initPush(application);
    }

    /**
     * Forwards to UmPushHelper only when an init call enabled push, so it has an effect only after
     * init.
     */
    public void onCreate(Context context) {
        if (pushEnabled) UmPushHelper.getInstance().onCreate(context);
    }

    /**
     * Should use the same pageName as the matching onResume so page start and end pair up; SDK
     * exceptions are printed and swallowed.
     */
    public void onPause(Context context, String pageName) {
        try {
            MobclickAgent.onPageEnd(pageName);
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts page timing for pageName; exceptions are printed and not rethrown, so a lifecycle
     * callback never fails here.
     */
    public void onResume(Context context, String pageName) {
        try {
            MobclickAgent.onPageStart(pageName);
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain count event that is dropped on a null context or empty key; unlike the other overloads
     * it does not check initSuccess.
     */
    public void trackEvent(Context context, String eventKey) {
        if (context == null) return;
        if (TextUtils.isEmpty(eventKey)) return;
        log(eventKey);
        try {
            MobclickAgent.onEvent(context, eventKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropped (only logged) when context is null, plat, adType or eventType is empty, or init
     * failed; sdk is optional.
     */
    public void trackEvent(Context context, String plat, String adType, String eventType, String sdk) {
        if (context == null || TextUtils.isEmpty(plat) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(eventType) || !initSuccess) {
            log("plat:" + plat + " adType:" + adType + " eventType:" + eventType + " init:" + initSuccess);
            return;
        }
        // Example: plat "A", sdk "b", adType "c", eventType "e" sends event "e" with the single
        // pair "A[b]" -> "c"; with an empty sdk the key stays "A".
        if (!TextUtils.isEmpty(sdk)) {
            plat = plat + "[" + sdk + "]";
        }
        // Single-entry map: the platform label is the key and the ad type the value.
        Map<String, String> map = new HashMap<>(1);
        map.put(plat, adType);

        try {
            MobclickAgent.onEvent(context, eventType, map);
            log("[event_id(eventType):" + eventType + "], [key(platform):" + plat + "], [value(adType):" + adType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's map is passed straight to onEventObject and is not checked here.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> map) {
        if (context == null || TextUtils.isEmpty(eventName) || !initSuccess) {
            log(eventName + " init state:" + initSuccess);
            return;
        }
        log(eventName);
        try {
            MobclickAgent.onEventObject(context, eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
