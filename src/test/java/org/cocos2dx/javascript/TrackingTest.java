/*
 * Launches the app against the local ad server and waits for the config to be logged as answered
 * with 200. It then triggers an interstitial fetch and checks, field by field, the event that
 * reaches /data/log. Next it tracks one event per row of a table of ad and event names, checking
 * the codes the server received and the names logged back. Finally it opens the DataEye game
 * screen and counts the start-up lines of the analytics SDKs. Every event is read from the
 * server's tracked list, which the server's handler thread fills at the same time.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.LaunchTest.grantPermissions;
import static org.cocos2dx.javascript.LaunchTest.logged;
import static org.cocos2dx.javascript.LaunchTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.zy.advert.polymers.polymer.statistics.DataAgent;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.cocos2dx.javascript.ad.ZyConstant;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

import adserver.AdServer;

/**
 * Tracked ad events reach the ad server's /data/log with DataManager's codes and DeviceInfo's
 * fields, and Umeng; the start reaches the analytics SDKs. The served Umeng classes have no stack
 * map frames, which the JVM's verifier refuses: Robolectric's instrumentation of com.umeng adds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class TrackingTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer(new File("stubs/adserver")).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Gives the first tracked event with both this placement id and this etype, or null. The lock
     * on the list is needed because a stream over a synchronized list is not guarded by the list's
     * own locking while the server thread adds to it.
     */
    private static Map<String, String> event(String placementId, String etype) {
        synchronized (server.tracked) {
            return server.tracked.stream().filter(e -> placementId.equals(e.get("placement_id"))
                    && etype.equals(e.get("etype"))).findFirst().orElse(null);
        }
    }

    @Test
    public void eventsReachTheServerAndTheAnalyticsSdks() throws Exception {
        grantPermissions();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Ad calls are made only after a zy_ line containing zy_config:200 has been logged.
        assertTrue(runUntil(() -> logged("zy_", "zy_config:200") > 0, 10000));
        // The return value is ignored; the test only waits for the fetch event that follows.
        SDKAgent.hasInters();
        assertTrue(runUntil(() -> event("TT_INTERSTITIAL_ID", "2") != null, 5000));

        // the interstitial's fetch (adtype 2, etype 2) with the device fields, and in Umeng
        Map<String, String> fetch = event("TT_INTERSTITIAL_ID", "2");
        String[][] fields = {{"token", "ad_info"}, {"adtype", "2"}, {"appkey", ZyConstant.APP_KEY}, {"channel", "" + ZyConstant.CHANEL},
                {"app_pkg", "org.cocos2dx.javascript"}, {"pcode", "CN"}, {"osv", "Android" + Build.VERSION.RELEASE},
                {"model", Build.MODEL}, {"gid", "null"}}; // no advertising-id service: the lookup ends, gid stays empty
        // Each row holds a form field name and the value expected for it. The name is also the
        // assertion message, so a failing row names itself.
        for (String[] field : fields) {
            assertEquals(field[0], field[1], fetch.get(field[0]));
        }
        // The resolution depends on the emulated screen, so only its shape is checked, for example
        // 1080x1920.
        assertTrue(fetch.get("resolution").matches("\\d+x\\d+"));
        // Exactly one Umeng line is expected for this fetch, so the event is not reported twice.
        assertEquals(1, logged("zy_", "zy_track Um [event_id(eventType):fetch], [key(platform):toutiao[toutiao]], [value(adType):interstitial"));

        // the code tables both ways: names to the codes sent, and codes back to names in the log
        String[][] codes = {{"banner", "load", "1", "1"}, {"interstitial", "fetch", "2", "2"}, {"native", "fail", "3", "3"},
                {"rewarded_video", "show", "4", "4"}, {"fullscreen_video", "click", "5", "5"}, {"splash", "close", "6", "6"},
                {"unknown", "complete", "0", "7"}, {"", "", "0", "0"}};
        // Each row holds the ad type, the event name, the expected adtype code and the expected
        // etype code. Row i is tracked under placement id "row" + i so its event can be found
        // again. The unknown type goes out as 0, and empty names go out as 0 and 0.
        for (int i = 0; i < codes.length; i++) {
            DataAgent.getInstance().trackAdEvent(RuntimeEnvironment.getApplication(), codes[i][0], codes[i][1], "key", "row" + i, "", "row" + i, "");
        }
        for (int i = 0; i < codes.length; i++) {
            final String placementId = "row" + i, etype = codes[i][3];
            assertTrue(placementId, runUntil(() -> event(placementId, etype) != null, 5000));
            assertEquals(placementId, codes[i][2], event(placementId, etype).get("adtype"));
            // A code of 0 is logged as 0 instead of a name. So row 6 expects "0 complete", the
            // last row expects "0 0", and row 0 expects "banner load".
            String names = ("0".equals(codes[i][2]) ? "0" : codes[i][0]) + " " + ("0".equals(codes[i][3]) ? "0" : codes[i][1]);
            // Exactly one "report ok" line per row is expected, so a second report of the same
            // event also fails.
            assertTrue(runUntil(() -> logged("zy_", "zy_track ad_info " + placementId + " " + names + " report ok") == 1, 5000));
        }

        // the start reached Umeng, its push (there is a message key) and AppsFlyer with ZyConstant's
        // keys; the game screen reaches DataEye, with its resume
        DataEyeSdk game = Robolectric.buildActivity(DataEyeSdk.class).setup().get();
        // Each start-up line is expected exactly once. The DataEye onResume line names the game
        // activity through its toString.
        assertEquals(1, logged("zy_", "zy_track Um appKey:" + ZyConstant.UM_APP_KEY + " msgKey:" + ZyConstant.UM_MSG_KEY));
        assertEquals(1, logged("UMConfigure", "common version"));
        assertEquals(1, logged("UmPushHelper", "init"));
        assertEquals(1, logged("DataEyeAgent", "onResume " + game));
        assertEquals(1, logged("AppsFlyer", "init " + ZyConstant.FLY_KEY));
        assertEquals(1, logged("DataEyeAgent", "init"));
    }
}
