/*
 * Builds server data in target/adserver-inters from the stub config and control files and an
 * interstitial list of gdt, toutiao and bird, with orders 3, 2 and 1. The test first shows with
 * nothing ready and expects a toast and a load that goes past gdt's failure. A second show puts
 * the ad in its own window, and its close ImageView detaches it, sends "ad:close" to the script
 * and gets show and close tracked for ad type "2".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.cocos2dx.javascript.ad.ZyInterstitialAd;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

/** The interstitial, as the script runs it on the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class InterstitialTest {
    private static AdServer server;

    /** The server's data, with an interstitial list whose first network fails its loads. */
    @BeforeClass
    public static void startServer() throws Exception {
        File dir = new File("target/adserver-inters");
        // mkdirs leaves an existing directory alone, and REPLACE_EXISTING lets a rerun overwrite
        // the previous run's copies.
        dir.mkdirs();
        for (String name : Arrays.asList("config.json", "control.json")) {
            Files.copy(new File("stubs/adserver", name).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Files.write truncates any existing adlist.json, so every run starts from exactly this
        // list.
        Files.write(new File(dir, "adlist.json").toPath(), ("{'interstitial': ["
                + "{'name': 'gdt', 'app_key': 'GDT_APP_KEY', 'placement_id': 'GDT_INTERSTITIAL_ID', 'order': 3},"
                + "{'name': 'toutiao', 'app_key': 'TT_APP_KEY', 'placement_id': 'TT_INTERSTITIAL_ID', 'order': 2},"
                + "{'name': 'bird', 'app_key': 'BIRD_APP_KEY', 'placement_id': 'BIRD_INTERSTITIAL_ID', 'order': 1}]}").getBytes("UTF-8"));
        // The server is given this directory, not stubs/adserver.
        server = new AdServer(dir).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Nothing ready: the toast, and the list's loads, the failed first one going on to the next;
     * ready: shown in its own window, closed through its close ImageView, "ad:close" to the script.
     */
    @Test
    public void toastThenFailoverShowAndClose() throws Exception {
        AppActivity game = LaunchTest.startGame();
        ZyInterstitialAd.showInterstitial();
        // 100 ms of looper time lets the toast be posted before showedToast is checked.
        LaunchTest.run(100);
        assertTrue(ShadowToast.showedToast("no interstitial"));
        // A fetch (etype "2") for ad type "2" means some load got through.
        assertTrue("no load after the failed one", LaunchTest.runUntil(() -> LaunchTest.tracked(server, "2").contains("2"), 10000));
        // A fail event (etype "3") must also be there, from gdt's load.
        assertTrue(LaunchTest.tracked(server, "2").contains("3"));
        // the first fails again after toutiao's load: the loads go on past the ready toutiao
        assertTrue("the last one never loaded", LaunchTest.runUntil(
                () -> LaunchTest.placementTracked(server, "BIRD_INTERSTITIAL_ID", null), 5000));

        ZyInterstitialAd.showInterstitial();
        // The ad is not in the content view but in a window of its own, so the window manager's
        // views are searched, taking the last one added.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
        View close = LaunchTest.find(windows.get(windows.size() - 1), "close");
        assertTrue(close instanceof ImageView);
        close.performClick();
        LaunchTest.run(100);
        // Not attached means the close removed the ad's window, not only hid the control.
        assertFalse(close.isAttachedToWindow());
        assertEquals("AdSdk.onMessage({\"code\":\"ad:close\"})", Cocos2dxJavascriptJavaBridge.lastScript);
        assertTrue(LaunchTest.runUntil(() -> LaunchTest.tracked(server, "2").containsAll(Arrays.asList("1", "2", "4", "6")), 5000));
    }
}
