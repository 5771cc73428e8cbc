/* Stand-in for the game engine's activity (not served): a plain activity showing an empty
 * FrameLayout; the engine's GL thread is the UI thread here. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public static void runOnGLThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
