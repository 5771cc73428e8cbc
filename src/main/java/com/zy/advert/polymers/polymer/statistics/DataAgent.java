/*
 * Sends ad and app-launch tracking events. The public entry points on the lazily created DataAgent
 * singleton log the event, build a payload and hand it to sendTrack. sendTrack takes the shared
 * device snapshot from DataManager, merges it with the event's own keys through
 * DeviceInfo.toParamMap, and posts the result asynchronously to Constant.TRACK_DATA_URL. The same
 * map comes back through the HTTP callback. There, only when debug logging is on, reportResult
 * reads its token, platform and numeric codes and turns the codes back into names for a one-line
 * log. adTypeName and eventTypeName are the inverses of DataManager.adTypeCode and eventTypeCode.
 */
package com.zy.advert.polymers.polymer.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;
import com.zy.advert.polymers.polymer.utils.http.HttpConnectionUtil;

import java.util.HashMap;
import java.util.Map;

public class DataAgent extends BaseAgent {

    /**
     * Created on the first getInstance call and never reset here; all device state lives in
     * DataManager, not in this object.
     */
    private static DataAgent instance;

    /**
     * Drops the event without sending or logging when there is no context or no token; the token
     * is the event name stored in the payload under "token".
     */
    private static void sendTrack(Context context, String token, Map<String, Object> extra) {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        DeviceInfo deviceInfo = DataManager.getDeviceInfo(context, token);
        // When an extra map is given, the returned map is that same map with 24 device keys added
        // after the caller's keys; for null a new map is returned.
        Map<String, Object> paramMap = deviceInfo.toParamMap(extra);

        // paramMap is passed twice, as the request parameters and as the callback's extra
        // argument, which is how reportResult later sees the token and ad fields of the request
        // that finished.
        HttpConnectionUtil.asyncConnect(Constant.TRACK_DATA_URL, paramMap, HttpConnectionUtil.HttpMethod.POST, paramMap, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onComplete(String s, Object extra) {
                // Results are used only for debug logs; with debug off, success and failure are
                // both ignored.
                if (LogUtils.isOpenDebug()) {
                    DataAgent.reportResult(extra, "ok");
                }
            }

            @Override
            public void onFault(Object extra) {
                if (LogUtils.isOpenDebug()) {
                    DataAgent.reportResult(extra, "fail");
                }
            }

        });
    }

    private static void logTrack(String msg) {
        if (LogUtils.isOpenDebug()) {
            LogUtils.d("zy_track " + msg);
        }
    }


    /**
     * Logs nothing for null or non-Map extras. For ad_info events it turns the stored codes back
     * into names, so a request sent with adtype "1" and etype "4" logs "ad_info <platform> banner
     * show report ok".
     */
    private static void reportResult(Object extra, String result) {

        if (extra != null) {
            Map<String, Object> extraMap = null;
            try {
                if (extra instanceof Map) {
                    extraMap = (Map<String, Object>) extra;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (extraMap == null) {
                return;
            }
            // Missing keys fall back to empty strings, and the name lookups run only when the code
            // key is present.
            String token = "";
            if (extraMap.containsKey("token")) {
                token = (String) extraMap.get("token");
            }
            if ("ad_info".equals(token)) {
                String etype = "";
                if (extraMap.containsKey("etype")) {
                    etype = eventTypeName((String) extraMap.get("etype"));
                }

                String platform = "";
                if (extraMap.containsKey("platform")) {
                    platform = (String) extraMap.get("platform");
                }
                String adType = "";
                if (extraMap.containsKey("adtype")) {
                    adType = adTypeName((String) extraMap.get("adtype"));
                }

                logTrack(token + " " + platform + " " + adType + " " + etype + " report " + result);
            } else {
                logTrack(token + " report " + result);
            }
        }

    }

    /**
     * Builds the single instance on the first call; later calls return the same object.
     */
    public static DataAgent getInstance() {
        if (instance == null) {
            instance = new DataAgent();
        }
        return instance;
    }

    public void appLaunch(Context context) {
        logTrack("app_launch");
        sendTrack(context, "app_launch", null);
    }

    /**
     * Logs the raw names, forwards them to StatisticsUtil, then converts adType and eventType to
     * numeric codes before queuing the ad_info request; names outside the known lists become "0".
     */
    public void trackAdEvent(Context context, String adType, String eventType, String adId, String placementId, String page, String platform, String adMedia) {

        logTrack("ad_info [" + platform + " " + adType + " " + eventType + "]  [" + adId + "," + placementId + "] [page:" + page + "] [adMedia:" + adMedia + "][" + Constant.appKey);
        StatisticsUtil.trackEvent(context, platform, adType, eventType, adMedia);
        // Capacity 30 matches the final size: these 6 ad keys plus the 24 device keys that
        // toParamMap adds.
        Map<String, Object> extra = new HashMap<>(30);
        adType = DataManager.adTypeCode(adType);
        eventType = DataManager.eventTypeCode(eventType);
        extra.put("adtype", adType);
        extra.put("etype", eventType);
        extra.put("placement_id", placementId);
        extra.put("page", page);
        extra.put("ad_media", adMedia);
        extra.put("platform", platform);
        sendTrack(context, "ad_info", extra);
    }

    /**
     * Reverse of DataManager.adTypeCode, used only for debug logs; empty input and unknown codes,
     * including "0", return "0".
     */
    private static String adTypeName(String adType) {
        String result = "0";
        if (TextUtils.isEmpty(adType)) {
            return result;
        }
        switch (adType) {
            case "1":
                result = "banner";
                break;
            case "2":
                result = "interstitial";
                break;
            case "3":
                result = "native";
                break;
            case "4":
                result = "rewarded_video";
                break;
            case "5":
                result = "fullscreen_video";
                break;
            case "6":
                result = "splash";
                break;
        }
        return result;
    }


    /**
     * Reverse of DataManager.eventTypeCode: codes "1" to "7" map back to load through complete,
     * and anything else maps to "0".
     */
    private static String eventTypeName(String eventType) {
        String result = "0";
        if (TextUtils.isEmpty(eventType)) {
            return result;
        }
        switch (eventType) {
            case "1":
                result = "load";
                break;
            case "2":
                result = "fetch";
                break;
            case "3":
                result = "fail";
                break;
            case "4":
                result = "show";
                break;
            case "5":
                result = "click";
                break;
            case "6":
                result = "close";
                break;
            case "7":
                result = "complete";
                break;
        }
        return result;
    }

}
