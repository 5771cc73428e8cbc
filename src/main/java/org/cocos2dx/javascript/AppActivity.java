/*
 * Each lifecycle step runs the engine's handling first and then passes the activity to SDKAgent.
 * DataEyeSdk is started once the activity is created.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen: the engine's activity, with its lifecycle passed on to the ad SDK.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataEyeSdk is initialised with this activity after the engine's own onCreate.
        DataEyeSdk.getInstance().init(this);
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
    protected void onDestroy() {
        super.onDestroy();
        // SDKAgent is told of the destroy only after the engine's teardown.
        SDKAgent.onDestroy(this);
    }
}
