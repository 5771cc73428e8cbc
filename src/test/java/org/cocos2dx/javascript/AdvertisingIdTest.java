/*
 * The application subclass registers a Binder for any bindService call and answers the
 * advertising-id interface call with AD_ID. It does this before the app's own onCreate runs. The
 * test then launches against the stub server and checks that the first tracked event is the launch
 * and carries that id as gid.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.LaunchTest.grantPermissions;
import static org.cocos2dx.javascript.LaunchTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

import adserver.AdServer;

/** With the advertising-id service, its id is the "gid" of tracked events (without: TrackingTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdvertisingIdTest.WithIdService.class)
public class AdvertisingIdTest {
    /**
     * This is the fixed id the fake service returns.
     */
    static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /** The app on a device whose id service answers AdvertisingIdClient's call with AD_ID. */
    public static class WithIdService extends GameApplication {
        @Override
        public void onCreate() {
            // The binder is registered before super.onCreate, so it is already in place when the
            // app's onCreate sets up the SDK.
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "AdIdService"), new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                    // The caller must write this interface token; otherwise enforceInterface
                    // throws.
                    data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    reply.writeNoException();
                    // Every transaction code gets the same reply, no exception followed by the id
                    // string, so any call made on the binder receives AD_ID.
                    reply.writeString(AD_ID);
                    // Returning true marks the transaction as handled.
                    return true;
                }
            });
            super.onCreate();
        }
    }

    @Test
    public void theServicesIdIsTheGidOfTrackedEvents() throws Exception {
        AdServer server = new AdServer(new File("stubs/adserver")).start();
        try {
            grantPermissions();
            Robolectric.buildActivity(LauncherActivity.class).setup();
            // Waits up to 10 s for the first tracked event to arrive.
            assertTrue(runUntil(() -> !server.tracked.isEmpty(), 10000));
            Map<String, String> launch = server.tracked.get(0);
            assertEquals("app_launch", launch.get("token"));
            assertEquals(AD_ID, launch.get("gid"));
        } finally {
            // The server is stopped in finally, so it is shut down even when an assertion fails.
            server.stop();
        }
    }
}
