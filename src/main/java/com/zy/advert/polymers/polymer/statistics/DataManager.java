/*
 * Holds the one DeviceInfo shared by every tracking request and refreshes it before each send. The
 * first call builds it from the context. Later calls rewrite the per-event fields (token, date,
 * timestamp in seconds, IP, network type) and refill any empty device field, until one pass finds
 * nothing empty. adTypeCode and eventTypeCode turn ad and event names into the numeric strings the
 * payload carries.
 */
package com.zy.advert.polymers.polymer.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.AdvertisingIdClient;
import com.zy.advert.polymers.polymer.utils.DeviceUtil;
import com.zy.advert.polymers.polymer.utils.LanguageUtil;
import com.zy.advert.polymers.self.DateUtils;
import com.zy.advert.polymers.ydt.utils.DeviceUtils;
import com.zy.advert.polymers.ydt.utils.NetWorkUtils;

class DataManager {

    /**
     * Built on the first getDeviceInfo call with that call's context and reused afterwards, so
     * every request shares and overwrites this one object.
     */
    private static DeviceInfo deviceInfo;
    /**
     * Becomes true only after a refresh pass finds every checked field non-empty; from then on the
     * refill checks are skipped.
     */
    private static boolean initDone;

    /**
     * The first call only constructs the object, so fields left empty by the constructor are first
     * retried on the second call.
     */
    static DeviceInfo getDeviceInfo(Context context, String token) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context, token);
        } else {
            deviceInfo.setToken(token);
            deviceInfo.setEventDate(DateUtils.getDayTime());
            deviceInfo.setEventTime(System.currentTimeMillis() / 1000);
            // Later events take the IP from Constant.ip, while the first event's IP came from
            // IpHandler in the constructor.
            deviceInfo.setNetIp(Constant.ip);
            // A device with no connection reports network type 0, the same rule the constructor
            // uses.
            int netType;
            if (NetWorkUtils.isNetworkConnected(context)) {
                netType = NetWorkUtils.getNetWorkStatus(context);
            } else {
                netType = 0;
            }
            deviceInfo.setNetType(netType);

            // initDone is set optimistically and cleared by any field found empty. A pass that
            // refills only the GAID still leaves it false, so the next call checks again. A pass
            // with every field filled keeps it true, and the refilled values are not rechecked
            // within the same pass.
            if (!initDone) {
                initDone = true;
                if (TextUtils.isEmpty(deviceInfo.getImei())) {
                    initDone = false;
                    deviceInfo.setImei(DeviceUtil.getDeviceId(context));
                }
                if (TextUtils.isEmpty(deviceInfo.getAndroidId())) {
                    initDone = false;
                    deviceInfo.setAndroidId(AppUtils.getAndroidId(context));
                }

                // The app key, channel and pcode come from Constant rather than from the context;
                // the channel is turned into a string by appending "".
                if (TextUtils.isEmpty(deviceInfo.getAppkey())) {
                    initDone = false;
                    deviceInfo.setAppkey(Constant.appKey);
                }
                if (TextUtils.isEmpty(deviceInfo.getChannel())) {
                    initDone = false;
                    deviceInfo.setChannel(Constant.channel+"");
                }

                if (TextUtils.isEmpty(deviceInfo.getAppVersion())) {
                    initDone = false;
                    deviceInfo.setAppVersion(DeviceUtil.getVersion(context));
                }

                if (TextUtils.isEmpty(deviceInfo.getAppName())) {
                    initDone = false;
                    deviceInfo.setAppName(AppUtils.getAppName(context));
                }

                if (TextUtils.isEmpty(deviceInfo.getAppPackage())) {
                    initDone = false;
                    deviceInfo.setAppPackage(AppUtils.getPackageName(context));
                }

                if (TextUtils.isEmpty(deviceInfo.getOperator())) {
                    initDone = false;
                    deviceInfo.setOperator(DeviceUtils.getOperator(context));
                }

                if (TextUtils.isEmpty(deviceInfo.getPcode())) {
                    initDone = false;
                    deviceInfo.setPcode(Constant.pCode);
                }

                if (TextUtils.isEmpty(deviceInfo.getTcode())) {
                    initDone = false;
                    deviceInfo.setTcode(DeviceUtils.getTCode(context));
                }

                if (TextUtils.isEmpty(deviceInfo.getTimeZone())) {
                    initDone = false;
                    deviceInfo.setTimeZone(DeviceUtil.getTimeZone());
                }

                if (TextUtils.isEmpty(deviceInfo.getLanguage())) {
                    initDone = false;
                    deviceInfo.setLanguage(LanguageUtil.getLocalLanguage());
                }

                if (TextUtils.isEmpty(deviceInfo.getResolution())) {
                    initDone = false;
                    deviceInfo.setResolution(DeviceUtils.getWindowPxWidth(context) + "x" + DeviceUtils.getWindowPxHeight(context));
                }

                if (TextUtils.isEmpty(deviceInfo.getModel())) {
                    initDone = false;
                    deviceInfo.setModel(DeviceUtils.getModel());
                }

                if (TextUtils.isEmpty(deviceInfo.getUserAgent())) {
                    initDone = false;
                    deviceInfo.setUserAgent(AppUtils.getUserAgent(context));
                }

                // The GAID is the last field checked; sdk version, OS version and OS type are
                // never refilled and keep their constructor values.
                if (TextUtils.isEmpty(deviceInfo.getGaid())) {
                    initDone = false;
                    deviceInfo.setGaid(AdvertisingIdClient.getInstance().getGoogleAdId(context));
                }
            } else {
                // Logged on every call once initialization is complete.
                LogUtils.d("zy_track completeInit");
            }
        }

        return deviceInfo;
    }

    /**
     * Maps ad type names to codes; empty or unknown names return "0", and "rewarded_video", for
     * example, gives "4". DataAgent.adTypeName maps the codes back for logging.
     */
    static String adTypeCode(String adType) {
        String result = "0";
        if (TextUtils.isEmpty(adType)) {
            return result;
        }
        switch (adType) {
            case "banner":
                result = "1";
                break;
            case "interstitial":
                result = "2";
                break;
            case "native":
                result = "3";
                break;
            case "rewarded_video":
                result = "4";
                break;
            case "fullscreen_video":
                result = "5";
                break;
            case "splash":
                result = "6";
                break;
        }
        return result;
    }

    /**
     * Same scheme for events: "load" is "1" through "complete" as "7", and empty or unknown names
     * give "0".
     */
    static String eventTypeCode(String eventType) {
        String result = "0";
        if (TextUtils.isEmpty(eventType)) {
            return result;
        }
        switch (eventType) {
            case "load":
                result = "1";
                break;
            case "fetch":
                result = "2";
                break;
            case "fail":
                result = "3";
                break;
            case "show":
                result = "4";
                break;
            case "click":
                result = "5";
                break;
            case "close":
                result = "6";
                break;
            case "complete":
                result = "7";
                break;
        }
        return result;
    }

}
