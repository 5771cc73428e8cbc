/*
 * Runs the app under Robolectric against a local AdServer that reads its files from a temporary
 * directory, where control.json holds the control rules. The first part caches a set of rules the
 * way an earlier start would, then removes control.json so the start's own control request fails
 * and the cached rules apply. After that, fetch replaces the rules and waits until the SDK has
 * answered. Each section depends on the state left by the one before it, such as request counts
 * and recorded times, so the order of the steps matters.
 */
package com.zy.advert.polymers.polymer.wrapper;

import static org.cocos2dx.javascript.LaunchTest.grantPermissions;
import static org.cocos2dx.javascript.LaunchTest.logged;
import static org.cocos2dx.javascript.LaunchTest.placementTracked;
import static org.cocos2dx.javascript.LaunchTest.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.utils.http.HttpConnectionUtil;

import org.cocos2dx.javascript.DataEyeSdk;
import org.cocos2dx.javascript.LauncherActivity;
import org.cocos2dx.javascript.TestGameApplication;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import adserver.AdServer;

/**
 * The control rules the ad server serves gate has*() and loads as ZyControlAd decides. The app
 * runs at level 0 on page "", in country CN, with no version name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class ControlTest {
    /**
     * This is the server's data directory; writing or deleting control.json here changes its next
     * control answer.
     */
    private static File data;
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The stub files are copied to a temporary directory, so serve never changes the originals
        // in stubs/adserver.
        data = Files.createTempDirectory("control").toFile();
        for (String name : new String[]{"config.json", "adlist.json"}) {
            Files.copy(new File("stubs/adserver", name).toPath(), new File(data, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        server = new AdServer(data).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The ad server serves these rules; with null, its control request fails. */
    private static void serve(String rules) throws Exception {
        File file = new File(data, "control.json");
        if (rules == null) {
            // With no control.json, the server's control answer fails, which the SDK sees as a
            // fault.
            file.delete();
        } else {
            Files.write(file.toPath(), rules.getBytes("UTF-8"));
        }
    }

    private static int controlAnswers() {
        // Summing the success and fault log texts lets a wait notice any answer, whatever its
        // outcome.
        return logged("zy_", "zy_control:") + logged("zy_", "zy_control onFault");
    }

    /** Serves new rules, which the SDK fetches as each start does after the config. */
    private static void fetch(String rules) throws Exception {
        serve(rules);
        // The count is taken before the request, so only a new answer ends the wait below.
        final int answers = controlAnswers();
        ControlInfoManager.getInstance().requestControlInfo();
        assertTrue(runUntil(() -> controlAnswers() > answers, 5000));
    }

    @Test
    public void servedRulesGateAdsAsZyControlAdDecides() throws Exception {
        // an earlier start cached these rules; this start's control request fails
        serve("{\"ad_delay\":[{\"condition\":{\"adtype_in\":\"interstitial\"},\"time\":600}],"
                + "\"close_load\":[{\"condition\":{\"level_in\":\"1000-2000\"},\"adtype\":\"rewarded_video\"}]}");
        // The response is put under "controlKey", as an earlier start would have cached it, before
        // the server stops serving rules.
        HttpConnectionUtil.syncConnect(Constant.CONTROL_URL, ZyParamsManager.getInstance().getSignedParams(),
                HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onComplete(String response, Object data) {
                        Cache.getInstance(RuntimeEnvironment.getApplication()).put("controlKey", response);
                    }

                    @Override
                    public void onFault(Object data) {
                    }
                });
        serve(null);
        // Permissions are granted before the launcher is built, so no prompt holds up the start.
        grantPermissions();
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Waits up to 20 s for the launcher to start its next activity, which happens through
        // either the splash path or the failed-init path.
        assertTrue(runUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 20000));
        // The game screen is built from the exact intent the launcher started.
        Robolectric.buildActivity(DataEyeSdk.class, shadowOf(launcher).getNextStartedActivity()).setup();
        // Exactly one answer is expected: the fault from the start's failed control request.
        assertTrue(runUntil(() -> controlAnswers() == 1, 5000));

        // the cached rules: ad_delay holds interstitials back for 600 s after the start; close_load
        // keeps rewarded videos from loading, its condition failing but its adtype listed
        assertTrue(runUntil(SDKAgent::hasBanner, 5000));
        assertTrue(runUntil(SDKAgent::hasIntersVideo, 5000));
        // The result is ignored; the call is made only so the wait below can see the interstitial
        // placement tracked.
        SDKAgent.hasInters();
        assertTrue(runUntil(() -> placementTracked(server, "TT_INTERSTITIAL_ID", "2"), 5000));
        // Even with the placement tracked, the cached 600 s ad_delay keeps the interstitial
        // unavailable.
        assertFalse(SDKAgent.hasInters());
        // For 1.5 s no rewarded video becomes available, because close_load lists its adtype.
        assertFalse(runUntil(SDKAgent::hasRewardsVideo, 1500));
        assertFalse("a rewarded video load started", placementTracked(server, "TT_REWARD_ID", null));

        // ad_delay once its time has passed
        fetch("{\"ad_delay\":[{\"time\":1}]}");
        // The 1 s delay has already passed since the start, so the interstitial is available.
        assertTrue(SDKAgent.hasInters());

        // frequency (interstitials): held back before the start-th request, except every len-th
        fetch("{\"frequency\":[{\"start\":\"5\",\"len\":\"2\"}]}");
        boolean[] shown = new boolean[6];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = SDKAgent.hasInters();
        }
        // Traced with start 5 and len 2: request 1 is held back, 2 is the second one and passes, 3
        // is held back, 4 passes, and from 5 on all pass.
        assertArrayEquals(new boolean[]{false, true, false, true, true, true}, shown);
        fetch("{\"frequency\":[{\"start\":\"5\",\"len\":\"0\"}]}");
        assertTrue(SDKAgent.hasInters());

        // ad_gap (banners): the first request records the time, and later ones are held back until
        // the gap has passed
        fetch("{\"ad_gap\":[{\"time\":600}]}");
        assertTrue(SDKAgent.hasBanner());
        // The second banner request comes within the 600 s gap recorded by the first, so it is
        // held back.
        assertFalse(SDKAgent.hasBanner());
        fetch("{\"ad_gap\":[{\"time\":1}]}");
        // Sleeping for 1 s lets the new 1 s gap pass before the next request.
        Thread.sleep(1000);
        assertTrue(SDKAgent.hasBanner());

        // where a condition holds, an ad_delay rule holds the interstitial back
        Object[][] conditions = {
                {"\"country_in\":\"us,CN\"", true}, // include lists, in any case
                {"\"adtype_in\":\"banner\"", false},
                {"\"vcode_out\":\"1.0\"", false}, // exclude lists (no version name counts as 1.0)
                {"\"country_out\":\"us\"", true},
                {"\"adtype_in\":\"interstitial\",\"adtype_out\":\"interstitial\"", false}, // exclude wins
                {"\"level_in\":\"0-3\"", true}, // level ranges and single levels
                {"\"level_in\":\"5,0\"", true},
                {"\"level_out\":\"0-5\"", false},
                {"\"level_out\":\"15,0-5\"", false}, // an exclude list holds where any segment has the level
                {"\"level_in\":\"\",\"page_out\":\"\"", true}, // empty lists
        };
        for (Object[] condition : conditions) {
            fetch("{\"ad_delay\":[{\"condition\":{" + condition[0] + "},\"time\":600}]}");
            // The interstitial is held back exactly when the condition holds; the fragment is the
            // failure message.
            assertEquals(String.valueOf(condition[0]), !(Boolean) condition[1], SDKAgent.hasInters());
        }

        // a close_load rule without condition closes only the adtypes it lists: rewarded videos load now
        fetch("{\"close_load\":[{\"adtype\":\"banner\"}]}");
        // Up to 5 s is allowed for the rewarded video to load and become available.
        assertTrue(runUntil(SDKAgent::hasRewardsVideo, 5000));
    }
}
