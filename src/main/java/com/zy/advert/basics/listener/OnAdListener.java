/*
 * ADBaseModel is the only caller shown. Each of its protected event methods calls the matching
 * method here with its own platform name, keys and adMedia, plus the config's page, which is null
 * when no config is set. The failure methods also carry a numeric code and a message, and the load
 * timeout path calls onAdError with code -1 and message outTime. onTick passes on the millis value
 * the model supplies.
 */
package com.zy.advert.basics.listener;

/**
 * A model's events. The strings are the model's platform, appKey, subKey, adMedia and page.
 */
public interface OnAdListener {
    void onAdStartLoad(String platform, String appKey, String subKey, String adMedia, String page);

    void onAdLoad(String platform, String appKey, String subKey, String adMedia, String page);

    void onAdLoadFail(String platform, String appKey, String subKey, int code, String msg, String adMedia, String page);

    void onAdShow(String platform, String appKey, String subKey, String adMedia, String page);

    void onAdShowFail(String platform, String appKey, String subKey, int code, String msg, String adMedia, String page);

    void onAdClicked(String platform, String appKey, String subKey, String adMedia, String page);

    void onAdClosed(String platform, String appKey, String subKey, String adMedia, String page);

    void onAdCompleted(String platform, String appKey, String subKey, String adMedia, String page);

    void onAdShouldLaunch(String platform, String appKey, String subKey, String adMedia, String page);

    void onTick(String platform, String appKey, String subKey, long millisUntilFinished, String adMedia, String page);

    void onAdError(String platform, String appKey, String subKey, int code, String msg, String adMedia, String page);
}
