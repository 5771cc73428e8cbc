package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zy.advert.basics.utils.Constant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import adserver.AdServer;

/**
 * The start, as the README's start command runs it: the Application, the launcher, the splash
 * and the hand-over to AppActivity, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer(new File("stubs/adserver")).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper, with its clock, for about the given time. */
    static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the activity has started another one, and returns its intent. */
    static Intent runUntilStarted(Activity activity, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        boolean splashShot = false;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            run(100);
            if (Constant.showIngSplash && !splashShot) {
                splashShot = true;
                screenshot(activity, "screen-2-splash");
            }
        }
        return next;
    }

    /** The start as far as the game screen: the launcher hands over and AppActivity is created from its intent. */
    static AppActivity startGame() throws Exception {
        grantPermissions();
        Intent next = runUntilStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get(), 20000);
        return Robolectric.buildActivity(AppActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds or the time is up; answers whether it holds. */
    static boolean runUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        for (long end = System.currentTimeMillis() + timeoutMillis; !condition.call(); run(100)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** The event types (etype codes) the server has tracked for an ad type code, in order. */
    static List<String> tracked(AdServer server, String adtype) {
        List<String> events = new ArrayList<>();
        synchronized (server.tracked) {
            for (Map<String, String> form : server.tracked) {
                if (adtype.equals(form.get("adtype"))) {
                    events.add(form.get("etype"));
                }
            }
        }
        return events;
    }

    /** The first view under root with this description, as the TT stand-in marks its "close" controls. */
    static View find(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The user granted the permissions the SDK asks for on an earlier start. */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherHandsOverToAppActivity() throws Exception {
        grantPermissions();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        screenshot(launcher.get(), "screen-1-launcher");

        Intent next = runUntilStarted(launcher.get(), 20000);
        assertNotNull("the launcher never handed over", next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        screenshot(game.get(), "screen-3-app");
    }
}
