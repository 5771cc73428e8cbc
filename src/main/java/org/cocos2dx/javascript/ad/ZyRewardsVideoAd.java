/*
 * Builds the rewarded video configuration and shows a rewarded video through SDKAgent, showing a
 * toast when none is ready. The listener turns two SDK callbacks into messages for AdSdk.evalMap:
 * onRewards sends "ad:videoComplete" and onClose sends "ad:close". These are separate calls, so
 * the game side gets the reward message apart from the close message and can receive a close with
 * no reward.
 */
package org.cocos2dx.javascript.ad;

import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AdSdk;

/**
 * @Desc 视频广告代理
 */

public class ZyRewardsVideoAd {

    private static final String TAG = "zy_video_";

    private static ZyAdListener adListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d(TAG + "onLoadSuccess");
        }

        @Override
        public void onShow() {
            LogUtils.d(TAG + "onShow");
        }

        @Override
        public void onClick() {
            LogUtils.d(TAG + "onClick");
        }

        @Override
        public void onClose() {
            // Says nothing about the reward; a close alone sends only "ad:close".
            LogUtils.d("zy_close video!");
            System.out.println("视屏广告:---------------展示失败，或者广告关闭，或者当前没有广告填补的时候会回调");
            final Map map = new HashMap<>();
            map.put("code", "ad:close");
            AdSdk.getInstance().evalMap(map);
        }

        @Override
        public void onRewards() {
            LogUtils.d(TAG + "onRewards");
            LogUtils.d("zy_send rewards to user!");
            final Map map = new HashMap<>();
            System.out.println("视屏广告:---------------展示成功的时候会回调");
            // This is the only message tied to a reward; it carries no amount, so the amount of 1
            // set in the config is not passed on here.
            map.put("code", "ad:videoComplete");
            AdSdk.getInstance().evalMap(map);
        }
    };

    public static ZyVideoInfoBean initVideoConfigInfo() {
        ZyVideoInfoBean videoInfoBean = new ZyVideoInfoBean();
        videoInfoBean.setImageW(1080);
        videoInfoBean.setImageH(1920);
        videoInfoBean.setLevel(0);
        videoInfoBean.setPage("");
        // The user id, media extra, reward name and amount are fixed values, identical for every
        // request built here.
        videoInfoBean.setUserId("user123");

        videoInfoBean.setOrientation(1);
        videoInfoBean.setMediaExtra("media_extra");
        videoInfoBean.setRewardsName("金币");
        videoInfoBean.setRewardAmount(1);
        videoInfoBean.setVolumeOn(true);
        videoInfoBean.setAdListener(adListener);
        return videoInfoBean;
    }

    /**
     * When no video is ready the user sees a toast; neither listener message is sent from here.
     */
    public static void showVideo() {
        if (SDKAgent.hasRewardsVideo()) SDKAgent.showRewardsVideo();
        else {
            AppUtils.showToast("no video");
        }
    }
}
