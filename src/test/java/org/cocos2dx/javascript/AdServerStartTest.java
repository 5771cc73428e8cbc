/*
 * The first start runs against the stub server: the launcher inits the SDK and starts the game
 * screen. The test then checks the country code, the TT init key, the tracked events and the
 * cached config and control. A banner request from the script fills the banner cache. The server
 * is then stopped and a second launcher runs on the cached config.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.LaunchTest.grantPermissions;
import static org.cocos2dx.javascript.LaunchTest.run;
import static org.cocos2dx.javascript.LaunchTest.runUntilStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;

import org.cocos2dx.javascript.ad.ZyBannerAd;
import org.cocos2dx.javascript.ad.ZySplashAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import adserver.AdServer;

/** The SDK's init against the ad server through the start, then a start with the server down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class AdServerStartTest {

    @Test
    public void configIsAppliedAndCachedAndUsedWhenTheServerIsDown() throws Exception {
        AdServer server = new AdServer(new File("stubs/adserver")).start();
        grantPermissions();
        // Returns the intent the launcher started within 20 s.
        Intent next = runUntilStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get(), 20000);
        assertEquals(DataEyeSdk.class.getName(), next.getComponent().getClassName());
        // The country code set during the start is CN.
        assertEquals("CN", Constant.pCode);
        // The first line logged under the TTAdSdk tag ends with TT_APP_KEY, which shows the SDK
        // was initialised with that key.
        assertTrue(ShadowLog.getLogsForTag("TTAdSdk").get(0).msg.endsWith("TT_APP_KEY"));
        // The launch event was tracked during the start.
        assertTrue(server.tracked.toString().contains("token=app_launch"));
        // A tracked event with adtype=6 was recorded, which the failure message ties to the splash
        // from the config's list.
        assertTrue("the splash from the config's list showed", server.tracked.toString().contains("adtype=6"));
        Cache cache = Cache.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(cache.get("configKey"));
        // Both the config and the control answers are cached for later starts.
        assertNotNull(cache.get("controlKey"));

        // the script asks for a banner: the list is fetched and kept
        Robolectric.buildActivity(DataEyeSdk.class, next).setup();
        ZyBannerAd.showBanner();
        // Allows 2 s for the banner list request and the caching.
        run(2000);
        assertNotNull(cache.get("bannerKey"));

        // the next start, with the server down, runs on the cached config
        server.stop();
        // Static state survives between the two launches in one JVM, so the flag is reset to match
        // a new process.
        ZySplashAd.hasFinishActivity = false; // as in a new process
        Robolectric.buildActivity(LauncherActivity.class).setup();
        run(1000);
        // The config counts as initialised even though the server is down, so the cached config
        // was used.
        assertTrue(Constant.configInitState);
    }
}
