/*
 * Drives ZyIntersVideoAd on a started game screen against a class-wide AdServer. The video is
 * judged by the content view's child count, by the last script sent through
 * Cocos2dxJavascriptJavaBridge and by the server's tracked events for ad type "5". The first show,
 * with nothing ready, only starts a load; the second adds the video to the screen.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.cocos2dx.javascript.ad.ZyIntersVideoAd;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import adserver.AdServer;

/** The full-screen video, as the script runs it on the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class FullScreenVideoTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer(new File("stubs/adserver")).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Nothing ready: the list and the load; ready: shown, closed, "ad:close" to the script. */
    @Test
    public void loadShowAndClose() throws Exception {
        ViewGroup content = LaunchTest.startGame().findViewById(android.R.id.content);
        ZyIntersVideoAd.showIntersVideo();
        // The fetch event (etype "2") is the sign that the load ran.
        assertTrue("no load", LaunchTest.runUntil(() -> LaunchTest.tracked(server, "5").contains("2"), 10000));
        // A show with nothing ready sends no script at all.
        assertNull(Cocos2dxJavascriptJavaBridge.lastScript);

        ZyIntersVideoAd.showIntersVideo();
        assertEquals(2, content.getChildCount());
        LaunchTest.find(content, "close").performClick();
        // The removal and the "ad:close" message are read only after 100 ms of looper time, since
        // the click's work is posted rather than done at once.
        LaunchTest.run(100);
        assertEquals(1, content.getChildCount());
        assertEquals("AdSdk.onMessage({\"code\":\"ad:close\"})", Cocos2dxJavascriptJavaBridge.lastScript);
        // Show and close must also reach the server; these are read within five seconds, since
        // they arrive later than the screen changes.
        assertTrue(LaunchTest.runUntil(() -> LaunchTest.tracked(server, "5").containsAll(Arrays.asList("1", "2", "4", "6")), 5000));
    }
}
