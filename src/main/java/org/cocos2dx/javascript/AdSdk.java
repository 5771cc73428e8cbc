/*
 * Passes ad events from Java to the game's script. evalMap turns the map into a JSON object
 * literal inside an AdSdk.onMessage call, then evaluates that string through the engine's bridge
 * on the GL thread. One shared instance serves all callers.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends ad events to the game's script, as JSON, on the engine's GL thread.
 */
public class AdSdk {
    private static final AdSdk instance = new AdSdk();

    public static AdSdk getInstance() {
        return instance;
    }

    public void evalMap(Map map) {
        // The script is built on the caller's thread. For example, a map with event=show becomes
        // AdSdk.onMessage({"event":"show"}).
        final String script = "AdSdk.onMessage(" + new JSONObject(map) + ")";
        // Evaluation is posted to the GL thread, the thread the engine's script runs on, instead
        // of the caller's thread.
        Cocos2dxActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
