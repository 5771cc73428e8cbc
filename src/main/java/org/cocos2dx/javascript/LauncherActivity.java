/*
 * The SDK starts with the config info of every ad type, built by the Zy*Ad helpers, plus a
 * callback. Success shows the splash; failure starts the next activity without one. Resume and
 * pause are forwarded to SDKAgent, and permission results reach it as the request code only.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.cocos2dx.javascript.ad.ZyBannerAd;
import org.cocos2dx.javascript.ad.ZyIntersVideoAd;
import org.cocos2dx.javascript.ad.ZyInterstitialAd;
import org.cocos2dx.javascript.ad.ZyRewardsVideoAd;
import org.cocos2dx.javascript.ad.ZySplashAd;

/**
 * Starts the SDK, shows the splash once it is ready and hands over to the game screen.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The five config infos are built before the call, in argument order, and go to the SDK
        // together with the callback.
        SDKAgent.onCreate(this, ZyBannerAd.initBannerConfigInfo(), ZyInterstitialAd.initIntersConfigInfo(),
                ZyIntersVideoAd.initIntersVideoConfigInfo(), ZyRewardsVideoAd.initVideoConfigInfo(),
                ZySplashAd.initSplashConfigInfo(), new InitCallBack() {
                    @Override
                    public void initSuccess() {
                        // The splash is shown only after init has succeeded.
                        ZySplashAd.showSplash();
                    }

                    @Override
                    public void initFail(String msg) {
                        // The message is not used. A failed init skips the splash and goes
                        // straight on.
                        ZySplashAd.startActivity();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is forwarded; the permissions and grant results stay here.
        SDKAgent.onRequestPermissionsResult(requestCode);
    }
}
