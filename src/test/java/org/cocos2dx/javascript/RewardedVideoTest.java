/*
 * Drives ZyRewardsVideoAd on a started game screen against a class-wide AdServer. With nothing
 * ready, a show gives a "no video" toast and a load; with a video ready, a show adds it to the
 * content view. The test then checks that "ad:videoComplete" reaches the script before "ad:close",
 * and that the server tracks the video's events for ad type "4".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.cocos2dx.javascript.ad.ZyRewardsVideoAd;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import adserver.AdServer;

/** The rewarded video, as the script runs it on the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class RewardedVideoTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer(new File("stubs/adserver")).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Nothing ready: the toast and the load; ready: shown, completed, closed, the two messages in that order. */
    @Test
    public void toastThenShowCompleteAndClose() throws Exception {
        ViewGroup content = LaunchTest.startGame().findViewById(android.R.id.content);
        ZyRewardsVideoAd.showVideo();
        // 100 ms of looper time lets the toast be posted before it is checked.
        LaunchTest.run(100);
        assertTrue(ShadowToast.showedToast("no video"));
        // A fetch (etype "2") for ad type "4" shows that the load ran.
        assertTrue("no load", LaunchTest.runUntil(() -> LaunchTest.tracked(server, "4").contains("2"), 10000));

        ZyRewardsVideoAd.showVideo();
        // The second child is the video, added at once because one is ready.
        assertEquals(2, content.getChildCount());
        // Half a second of looper time lets the video play to its end, so the complete message is
        // the last script before the close is clicked.
        LaunchTest.run(500);
        assertEquals("AdSdk.onMessage({\"code\":\"ad:videoComplete\"})", Cocos2dxJavascriptJavaBridge.lastScript);
        LaunchTest.find(content, "close").performClick();
        LaunchTest.run(100);
        assertEquals(1, content.getChildCount());
        // The close message replaces the complete message as the last script, which shows the
        // order complete, then close.
        assertEquals("AdSdk.onMessage({\"code\":\"ad:close\"})", Cocos2dxJavascriptJavaBridge.lastScript);
        // These events reach the server later than the screen changes, so they are polled for up
        // to five seconds.
        assertTrue(LaunchTest.runUntil(() -> LaunchTest.tracked(server, "4").containsAll(Arrays.asList("1", "2", "4", "7", "6")), 5000));
    }
}
