/*
 * Drives the banner through ZyBannerAd on a game screen from LaunchTest.startGame, against an
 * AdServer that serves stubs/adserver and is started once for the class. The content view has one
 * child on its own and two while a banner is up, so each step is judged by that child count. At
 * the end, the server's tracked events for ad type "1" must include fetch, show, click and close,
 * along with "1".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.ad.ZyBannerAd;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import adserver.AdServer;

/** The banner, as the script runs it on the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class BannerTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is held for the whole class because the test reads its tracked events only at
        // the end.
        server = new AdServer(new File("stubs/adserver")).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A show asked for before any banner loaded (the list is not even there) shows the banner once
     * it loads; hidden, it goes and reloads; a show of a ready banner shows it at once; the ad's
     * close removes it. One start per JVM (the SDK's statics), so this is one test.
     */
    @Test
    public void deferredShowHideShowAndClose() throws Exception {
        ViewGroup content = LaunchTest.startGame().findViewById(android.R.id.content);
        ZyBannerAd.setShowScene(true);
        ZyBannerAd.showBanner();
        // The first showBanner came before any load, so the banner can only appear once the load
        // ends; runUntil drives the looper for up to ten seconds waiting for the second child.
        assertTrue("no banner after the load", LaunchTest.runUntil(() -> content.getChildCount() == 2, 10000));
        // the next scene's show takes the place of the banner on screen
        ZyBannerAd.showBanner();
        assertEquals(2, content.getChildCount());
        // find throws IndexOutOfBoundsException when no view is described "close", so this line
        // fails unless the banner now on screen carries its close control.
        LaunchTest.find(content, "close");

        ZyBannerAd.hiddenBanner();
        assertEquals(1, content.getChildCount());
        // Half a second of looper time lets the reload after the hide finish, so the next
        // showBanner finds a ready banner and adds it at once.
        LaunchTest.run(500);
        ZyBannerAd.showBanner();
        assertEquals(2, content.getChildCount());

        View close = LaunchTest.find(content, "close");
        ((View) close.getParent()).performClick();
        close.performClick();
        assertEquals(1, content.getChildCount());
        // The reports reach the server after the screen has changed, so this waits up to five
        // seconds for them.
        assertTrue(LaunchTest.runUntil(() -> LaunchTest.tracked(server, "1").containsAll(Arrays.asList("1", "2", "4", "5", "6")), 5000));
    }
}
