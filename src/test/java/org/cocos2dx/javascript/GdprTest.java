/*
 * Serves a config whose "eu" flag is changed from "0" to "1", starts the launcher, waits for the
 * consent dialog and accepts it. It then checks that the answer "1" is kept under "gdprKey" in the
 * Cache. A second launcher start in the same test must apply the config without asking again, so
 * the count of shown dialogs stays at one.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.LaunchTest.grantPermissions;
import static org.cocos2dx.javascript.LaunchTest.run;
import static org.cocos2dx.javascript.LaunchTest.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/** The server places the user in the EU: the consent dialog shows on the first start only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class GdprTest {

    @Test
    public void consentDialogShowsOnceAndKeepsTheAnswer() throws Exception {
        // serverData replaces every occurrence of the text in every stub file, so each "eu" entry
        // becomes "1".
        AdServer server = new AdServer(serverData("\"eu\": \"0\"", "\"eu\": \"1\"")).start();
        grantPermissions();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Polls in 100 ms steps, at most fifty times, because the dialog only appears once the
        // config reply has come back.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            run(100);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        // The 100 ms run lets the click's handling store the answer before the Cache is read.
        assertEquals("1", Cache.getInstance(RuntimeEnvironment.getApplication()).get("gdprKey"));

        // the next start gets the same config and asks no more
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Two seconds is enough for the second start to receive and apply the same config.
        run(2000);
        assertTrue(Constant.configInitState);
        // getShownDialogs counts every dialog shown during this test, so a size of one means the
        // second start showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        server.stop();
    }
}
