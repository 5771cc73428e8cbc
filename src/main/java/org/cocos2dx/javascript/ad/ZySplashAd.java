/*
 * Shows a splash ad at most once per cycle and, when it closes, moves the app to the game screen
 * DataEyeSdk. hasShowSplash blocks repeat showSplash calls until startActivity clears it.
 * hasFinishActivity is public and only ever set to true in this file, so the hand-off runs once.
 * That hand-off launches DataEyeSdk from BaseAgent's current activity and finishes that activity.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.content.Intent;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZySplashInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.cocos2dx.javascript.DataEyeSdk;

/**
 * Shows the splash, then hands off to the game screen (DataEyeSdk) once it closes.
 */
public class ZySplashAd
{


    private static final String TAG = "zy_splash_";
    /**
     * Set before showSplash so a second call while the splash is up returns early; it stays true
     * if no close ever arrives.
     */
    private static boolean hasShowSplash;
    public static boolean hasFinishActivity;

    private static ZyAdListener adListener = new ZyAdListener() {

        // Only onClose is overridden; the other callbacks keep ZyAdListener's own behaviour.
        @Override
        public void onClose() {
            super.onClose();
            LogUtils.d(TAG + "close");
            startActivity();
        }
    };

    public static ZySplashInfoBean initSplashConfigInfo() {
        ZySplashInfoBean splashInfoBean = new ZySplashInfoBean();
        /**
         * 设置开启开屏时间(毫秒)
         */
        splashInfoBean.setTimeOut(5000);
        /**
         * 设置开屏图片宽高(像素)
         */
        splashInfoBean.setImageWidth(1080);
        splashInfoBean.setImageHeight(1920);
        /**
         * 设置开屏横屏竖屏
         */
        splashInfoBean.setOrientation(1);
        splashInfoBean.setListener(adListener);
        return splashInfoBean;
    }

    public static void showSplash() {
        // When no splash is ready this method never calls startActivity, so the game screen starts
        // only through onClose or another caller.
        if (hasShowSplash) return;
        if (SDKAgent.hasSplash()) {
            hasShowSplash = true;
            SDKAgent.showSplash();
        } else {
            LogUtils.d(TAG + "no splashAd");
        }
    }

    /**
     * Launches the game screen (DataEyeSdk, an AppActivity) from whichever activity BaseAgent
     * reports as current, then finishes that one.
     */
    public static void startActivity() {
        LogUtils.d("zy_splash_" + " hasFinishActivity1");
        Activity currentActivity = BaseAgent.getCurrentActivity();

        // A null current activity or an earlier hand-off only logs the flag state.
        if (currentActivity != null && !hasFinishActivity) {
            try {
                LogUtils.d("zy_splash_" + " hasFinishActivity2");
                hasShowSplash = false;
                // Both flags change before launching, so even if startActivity throws, the
                // hand-off is not retried.
                hasFinishActivity = true;
                currentActivity.startActivity(new Intent(currentActivity, DataEyeSdk.class));
                // Finishing the launching activity removes it from the back stack, so back
                // navigation does not return to it.
                currentActivity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else LogUtils.d("zy_splash_" + " hasFinishActivity:" + hasFinishActivity);
    }
}
