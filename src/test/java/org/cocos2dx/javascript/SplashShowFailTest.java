/*
 * Starts the launcher against the local ad server and waits until the splash's skip button is on
 * screen. It then calls the toutiao splash listener's onAdShowFail from a second thread and drains
 * the main looper, so anything the callback posted to the main thread has run. It expects the
 * launcher to have started its next activity and the skip view to be GONE. The server is shared by
 * the whole class, and permissions and polling come from LaunchTest.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.polymers.R;
import com.zy.advert.polymers.polymer.factory.ADSplashFactory;
import com.zy.advert.polymers.polymer.factory.AdFactoryManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import adserver.AdServer;

/** The start, where the splash's network reports, from its own thread, that the ad failed to show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class SplashShowFailTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Opened once for every test in the class on AdServer's fixed local port, answering from
        // the JSON files in stubs/adserver.
        server = new AdServer(new File("stubs/adserver")).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showFailureEndsTheSplashAndTakesTheSkipButtonAway() throws Exception {
        LaunchTest.grantPermissions();
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Polls with a limit of 20000 given to LaunchTest.runUntil until the skip view exists and
        // is shown, and fails with "no splash" otherwise.
        assertTrue("no splash", LaunchTest.runUntil(() -> {
            View skip = launcher.findViewById(R.id.text_skip);
            return skip != null && skip.isShown();
        }, 20000));
        // Held on to so its visibility can still be read after the failure has hidden it.
        View skip = launcher.findViewById(R.id.text_skip);

        final OnAdListener listener = ADSplashFactory.createSplash(AdFactoryManager.toutiao).getAdListener();
        Thread network = new Thread(() -> listener.onAdShowFail("toutiao", "TT_APP_KEY", "TT_SPLASH_ID",
                -1, "show failed", "toutiao", ""));
        network.start();
        // join ensures the callback has finished before the looper is idled; the idle then runs
        // what it posted to the main thread.
        network.join();
        shadowOf(Looper.getMainLooper()).idle();

        // no other splash in the list: the launcher hands over at once, and the skip button goes
        assertNotNull("no hand-over", shadowOf(launcher).getNextStartedActivity());
        assertEquals(View.GONE, skip.getVisibility());
    }
}
