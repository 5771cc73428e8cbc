/*
 * Declares the advertising-id service action unbindable on Robolectric's shadow before
 * GameApplication.onCreate runs, so every bind made during start-up fails.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a device without the advertising-id service: the bind is refused before the real
 * Application starts the SDK.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
