/*
 * Serves a config for YOUR_APP_KEY with two splash entries, gdt at order 2 and toutiao at order 1,
 * and the stub control and ad list files. With permissions granted, the launcher must hand over
 * within twenty seconds. One second later, the server must hold gdt's failure and toutiao's fetch,
 * show and close. Because splashEvents sorts, the check covers which events arrived, not their
 * order.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import adserver.AdServer;

/** The start against a config whose first splash fails to load (no gdt SDK here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class SplashFallbackTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A fresh temporary directory on each run, so nothing is left from an earlier run.
        Path data = Files.createTempDirectory("adserver");
        for (String name : new String[]{"control.json", "adlist.json"}) {
            Files.copy(new File("stubs/adserver", name).toPath(), data.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
        // Only toutiao is listed in "adinfo", and "eu" is "0", as in the stub data.
        Files.write(data.resolve("config.json"), ("{\"YOUR_APP_KEY\": {"
                + "\"adinfo\": [{\"adname\": \"toutiao\", \"appkey\": \"TT_APP_KEY\"}],"
                + "\"splash\": [{\"name\": \"gdt\", \"app_key\": \"GDT_APP_KEY\", \"placement_id\": \"GDT_SPLASH_ID\", \"ad_media\": \"gdt\", \"order\": 2},"
                + " {\"name\": \"toutiao\", \"app_key\": \"TT_APP_KEY\", \"placement_id\": \"TT_SPLASH_ID\", \"ad_media\": \"toutiao\", \"order\": 1}],"
                + "\"ad_ip\": {\"eu\": \"0\", \"countryCode\": \"CN\"}}}").getBytes("UTF-8"));
        server = new AdServer(data.toFile()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void failedLoadGoesOnToTheNextSplash() throws Exception {
        LaunchTest.grantPermissions();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Intent next = LaunchTest.runUntilStarted(launcher, 20000);
        assertNotNull("the launcher never handed over", next);
        // One more second gives the splash's close event time to reach the server after the
        // hand-over.
        LaunchTest.run(1000);
        // fail (3) of gdt, then fetch (2), show (4) and close (6) of toutiao
        assertEquals("[gdt 3, toutiao 2, toutiao 4, toutiao 6]", LaunchTest.splashEvents(server).toString());
    }
}
