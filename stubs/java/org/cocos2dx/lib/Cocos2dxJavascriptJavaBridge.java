/* Stand-in for the game engine's Java-to-script bridge (not served): logs the script it is given
 * and keeps the last one. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static String lastScript;

    /**
     * The script is never run, and the return is always 0.
     */
    public static int evalString(String script) {
        lastScript = script;
        Log.d("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
