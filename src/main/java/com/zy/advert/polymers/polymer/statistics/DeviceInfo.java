/*
 * Holds a snapshot of device, app and network properties that is attached to every tracking
 * request. The constructor reads everything once. DataManager then updates the object in place
 * through the setters and reads the getters to find empty fields to refill. toParamMap writes all
 * 24 fields into a caller-supplied map, or a new one, under short wire keys such as appv, tzone
 * and gid.
 */
package com.zy.advert.polymers.polymer.statistics;

import android.content.Context;
import android.os.Build;

import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.AdvertisingIdClient;
import com.zy.advert.polymers.polymer.utils.DeviceUtil;
import com.zy.advert.polymers.polymer.utils.IpHandler;
import com.zy.advert.polymers.polymer.utils.LanguageUtil;
import com.zy.advert.polymers.self.DateUtils;
import com.zy.advert.polymers.ydt.utils.DeviceUtils;
import com.zy.advert.polymers.ydt.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

class DeviceInfo {
    private String token;//token
    private long eventTime;//事件触发时间戳
    private String eventDate;//事件触发日期
    private String imei;//设备 imei 号
    private String androidId;//android 设备号
    private String sdkVersion;//sdk 版本
    private String appVersion;//应用版本号
    private String appKey;//应用 appKey
    private String appName;//应用名称
    private String appPackage;//应用包名
    private String channel;//渠道
    private String netIp;//网络 ip
    private String operator;//运营商代码
    private String pcode;//pcode
    private String tcode;//tcode
    private int netType;//网络类型
    private String timeZone;//设备时区
    private String osVersion;//系统版本
    private String language;//系统语言
    private String resolution;//设备分辨率
    private String model;//设备型号
    private int osType;//系统
    private String userAgent;//UA
    private String gaid;//谷歌广告 id

    /**
     * Reads each property once at construction; any lookup that comes back null or empty is left
     * for DataManager to retry. eventTime is in seconds, so 12,345,678 ms becomes 12,345.
     */
    DeviceInfo(Context context, String token) {
        this.token = token;
        netIp = IpHandler.getInstance().getIp(context);
        eventTime = System.currentTimeMillis() / 1000;
        eventDate = DateUtils.getDayTime();
        imei = DeviceUtil.getDeviceId(context);
        androidId = AppUtils.getAndroidId(context);
        // sdkVersion, osVersion and osType are fixed here and have no setters, so they never
        // change for the object's lifetime.
        sdkVersion = "10010";
        appVersion = DeviceUtil.getVersion(context);
        appKey = Constant.appKey;
        appName = AppUtils.getAppName(context);
        appPackage = AppUtils.getPackageName(context);
        channel = Constant.channel+"";
        operator = DeviceUtils.getOperator(context);
        tcode = DeviceUtils.getTCode(context);
        // 0 means offline; otherwise the value comes from NetWorkUtils.getNetWorkStatus.
        netType = NetWorkUtils.isNetworkConnected(context) ?  NetWorkUtils.getNetWorkStatus(context) : 0;
        timeZone = DeviceUtil.getTimeZone();
        // The release string is appended with no space, so release 10 gives "Android10".
        osVersion = "Android" + Build.VERSION.RELEASE;
        pcode = Constant.pCode;
        language = LanguageUtil.getLocalLanguage();
        // Width and height in pixels are joined by x, so 1080 and 2340 give "1080x2340".
        resolution = DeviceUtils.getWindowPxWidth(context) + "x" + DeviceUtils.getWindowPxHeight(context);
        model = DeviceUtils.getModel();
        // Fixed at 1 and sent as os_type.
        osType = 1;
        userAgent = AppUtils.getUserAgent(context);
        gaid=AdvertisingIdClient.getInstance().getGoogleAdId(context);
    }

    String getImei() {
        return imei;
    }

    /**
     * Mutates and returns the given map rather than copying it, so the caller's map gains these
     * keys. Device keys are written after the caller's keys, so a caller key with the same name
     * would be replaced. A null map gets a fresh HashMap, as for app_launch.
     */
    Map<String, Object> toParamMap(Map<String, Object> extra) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        // The token doubles as the event name that DataAgent.reportResult reads back from this
        // same map.
        extra.put("token", token);
        // event_time, net_type and os_type go in as numbers; the rest are strings and may be null.
        extra.put("event_time", eventTime);
        extra.put("event_date", eventDate);
        extra.put("imei", imei);
        extra.put("android_id", androidId);
        extra.put("sdkv", sdkVersion);
        extra.put("appv", appVersion);
        extra.put("appkey", appKey);
        extra.put("app_name", appName);
        extra.put("app_pkg", appPackage);
        extra.put("channel", channel);
        extra.put("net_ip", netIp);
        extra.put("operator", operator);
        extra.put("pcode", pcode);
        extra.put("tcode", tcode);
        extra.put("net_type", netType);
        extra.put("tzone", timeZone);
        extra.put("osv", osVersion);
        extra.put("lang", language);
        extra.put("resolution", resolution);
        extra.put("model", model);
        extra.put("os_type", osType);
        extra.put("user_agent", userAgent);
        extra.put("gid", gaid);
        return extra;
    }

    /**
     * DataManager calls the token, time, date, IP and network-type setters on every event; the
     * other setters are used only to refill a field found empty.
     */
    void setNetType(int netType) {
        this.netType = netType;
    }

    void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    void setToken(String token) {
        this.token = token;
    }

    String getAndroidId() {
        return androidId;
    }

    void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    String getAppVersion() {
        return appVersion;
    }

    void setImei(String imei) {
        this.imei = imei;
    }

    String getAppName() {
        return appName;
    }

    void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    String getAppPackage() {
        return appPackage;
    }

    void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    String getChannel() {
        return channel;
    }

    void setAppName(String appName) {
        this.appName = appName;
    }

    String getOperator() {
        return operator;
    }

    void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Read by DataManager to decide whether to refill the key from Constant.appKey.
     */
    public String getAppkey() {
        return appKey;
    }

    String getPcode() {
        return pcode;
    }

    void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    String getTimeZone() {
        return timeZone;
    }

    void setOperator(String operator) {
        this.operator = operator;
    }

    String getLanguage() {
        return language;
    }

    void setPcode(String pcode) {
        this.pcode = pcode;
    }

    String getResolution() {
        return resolution;
    }

    void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    String getModel() {
        return model;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    String getUserAgent() {
        return userAgent;
    }

    void setResolution(String resolution) {
        this.resolution = resolution;
    }

    String getGaid() {
        return gaid;
    }

    void setModel(String model) {
        this.model = model;
    }

    String getTcode() {
        return tcode;
    }

    void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    void setGaid(String gaid) {
        this.gaid = gaid;
    }

    void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public void setAppkey(String appKey){
        this.appKey=appKey;
    }

    public void setChannel(String channel){
        this.channel = channel;
    }
}
