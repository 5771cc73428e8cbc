/*
 * Sets up the ad SDK when the process starts: onAppCreate first, then init with the keys, channel,
 * debug flag and server type from ZyConstant.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.cocos2dx.javascript.ad.ZyConstant;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // onAppCreate is called before init, so the application is registered first.
        SDKAgent.onAppCreate(this);
        SDKAgent.init(this, ZyConstant.APP_KEY, ZyConstant.CHANEL, ZyConstant.UM_APP_KEY,
                ZyConstant.UM_MSG_KEY, ZyConstant.FLY_KEY, ZyConstant.DEBUG, ZyConstant.SERVER_TYPE);
    }
}
