/*
 * Runs three launcher starts that each end without a usable config: the server down with nothing
 * cached, an AdServer whose data no longer knows the app key, and a plain HttpServer answering
 * HTML. Each start must still hand over to DataEyeSdk within ten seconds, leave
 * Constant.configInitState false and store nothing under "configKey". The starts run in order in
 * one test: only the first waits on the permission request, and the later ones run after
 * grantPermissions. relaunch clears ZySplashAd.hasFinishActivity between starts.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.LaunchTest.grantPermissions;
import static org.cocos2dx.javascript.LaunchTest.run;
import static org.cocos2dx.javascript.LaunchTest.runUntilStarted;
import static org.cocos2dx.javascript.LaunchTest.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;

import org.cocos2dx.javascript.ad.ZySplashAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

import adserver.AdServer;

/**
 * Starts that get no usable config: nothing is applied or cached and the launcher still goes on
 * to the game screen (on the first, once the permission answer has reached PermissionHandler).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class ConfigErrorTest {

    /** Runs a start to its hand-over and checks that no config was applied or kept. */
    private static void assertStartsWithoutConfig(Activity launcher) throws Exception {
        // runUntilStarted returns null when it times out, so a start that never hands over fails
        // here with a NullPointerException, not an assertion message.
        assertEquals(DataEyeSdk.class.getName(), runUntilStarted(launcher, 10000).getComponent().getClassName());
        assertFalse(Constant.configInitState);
        assertNull(Cache.getInstance(RuntimeEnvironment.getApplication()).get("configKey"));
    }

    private static Activity relaunch() {
        ZySplashAd.hasFinishActivity = false; // as in a new process
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    @Test
    public void noConfigFromADownServerAnUnknownAppKeyOrAReplyThatDoesNotDecrypt() throws Exception {
        // server down, nothing cached: the launcher waits for the permission answer, then goes on
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Five seconds gives the failed config request time to end before the started activities
        // are read.
        run(5000);
        assertNotNull(shadowOf(launcher).getNextStartedActivity()); // the permission request
        // Nothing else has been started: the launcher is still waiting for the permission answer.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The grant is made on the application before the result is delivered, so later checks of
        // the permissions see them granted.
        grantPermissions();
        // new int[3] is three zeros, which is PERMISSION_GRANTED for each of the three requested
        // permissions.
        launcher.onRequestPermissionsResult(1001, shadowOf(launcher).getLastRequestedPermission().requestedPermissions, new int[3]);
        assertStartsWithoutConfig(launcher);

        // the server does not know the app key: its reply's code is not "200"
        AdServer server = new AdServer(serverData("YOUR_APP_KEY", "OTHER_APP_KEY")).start();
        assertStartsWithoutConfig(relaunch());
        // Stopped before the plain server below is created.
        server.stop();

        // a reply that does not decrypt
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", AdServer.PORT), 0);
        plain.createContext("/", exchange -> {
            // A length of 0 makes the reply chunked; every path gets status 200 and the body
            // "<html>".
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        plain.start();
        assertStartsWithoutConfig(relaunch());
        // stop(0) closes at once, without waiting for open exchanges to finish.
        plain.stop(0);
    }
}
