/*
 * Holds the helpers every test in this package uses, plus one test of the whole start. run
 * advances Robolectric's main looper in 100 ms steps against the wall clock, so posted timers and
 * the results of other threads, such as the ad server's replies, both get to run. runUntil and
 * runUntilStarted poll on top of run. startGame chains grantPermissions and the launcher's
 * hand-over into a created DataEyeSdk. tracked, placementTracked and splashEvents read the forms
 * the AdServer has recorded. The test taps the splash ad and then its skip button, and checks for
 * one hand-over, the splash events and no second start once the timers have passed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zy.advert.polymers.R;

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
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import adserver.AdServer;

/**
 * The start, as the README's start command runs it: the Application, the launcher, the splash
 * and the hand-over to the game screen (DataEyeSdk), against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    /**
     * Shared by this class's test, whose splash events are read at its end.
     */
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
        // The end time is wall-clock time, but each pass moves the looper's clock by 100 ms and
        // sleeps only 20 ms, so looper time runs ahead. For example, run(500) makes at most about
        // 25 passes, which can advance the looper up to about 2.5 s.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives background threads, such as network replies, real time to post their
            // results.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the activity has started another one, and returns its intent. */
    static Intent runUntilStarted(Activity activity, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after it; null is returned when the time runs out.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            run(100);
        }
        return next;
    }

    /** The start as far as the game screen: the launcher hands over and the game screen is created from its intent. */
    static AppActivity startGame() throws Exception {
        grantPermissions();
        // Twenty seconds covers the config request, the splash and its countdown.
        Intent next = runUntilStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get(), 20000);
        // Building the game screen from the launcher's intent carries that intent's extras into
        // DataEyeSdk.
        return Robolectric.buildActivity(DataEyeSdk.class, next).setup().get();
    }

    /** Taps the middle of the view as a finger would: the touch goes to whatever is on top there. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point is the view's centre in window coordinates; the events are sent through the
        // activity, so whatever view lies on top at that point takes the touch.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a click; the meta state is 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle runs the click handling that the touch has posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The splash events the ad server has received, as "platform etype", sorted. */
    static List<String> splashEvents(AdServer server) {
        List<String> events = new ArrayList<>();
        // The loop walks a copy of the list, not the server's list itself.
        for (Map<String, String> event : new ArrayList<>(server.tracked)) {
            if ("6".equals(event.get("adtype"))) {
                events.add(event.get("platform") + " " + event.get("etype"));
            }
        }
        // Sorting makes the comparison independent of arrival order; for example, "toutiao 6"
        // arriving before "toutiao 4" still gives "[toutiao 4, toutiao 6]".
        Collections.sort(events);
        return events;
    }

    /** Runs the main looper until done answers true or the time is up; gives its last answer. */
    public static boolean runUntil(Callable<Boolean> done, long timeoutMillis) throws Exception {
        // done is asked before each run, so a condition that is already true returns at once. The
        // deadline is checked only after a false answer, so a condition that becomes true on the
        // last run still counts.
        for (long end = System.currentTimeMillis() + timeoutMillis; !done.call(); run(100)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** How many lines the tag has logged that start with the text. */
    public static int logged(String tag, String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A prefix match, so lines with any text after the start are counted.
            count += item.msg.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    /** The event types (etype codes) the server has tracked for an ad type code, in order. */
    static List<String> tracked(AdServer server, String adtype) {
        List<String> events = new ArrayList<>();
        // The list is locked while it is walked, so the server cannot add to it halfway through.
        synchronized (server.tracked) {
            for (Map<String, String> form : server.tracked) {
                // adtype must not be null; forms without an "adtype" simply do not match.
                if (adtype.equals(form.get("adtype"))) {
                    events.add(form.get("etype"));
                }
            }
        }
        return events;
    }

    /** Whether the server has tracked an event for the placement, of this etype (any, with null). */
    public static boolean placementTracked(AdServer server, String placementId, String etype) {
        synchronized (server.tracked) {
            // placementId must not be null; forms without a "placement_id" do not match.
            return server.tracked.stream().anyMatch(e -> placementId.equals(e.get("placement_id"))
                    && (etype == null || etype.equals(e.get("etype"))));
        }
    }

    /** The first view under root with this description, as the TT stand-in marks its "close" controls. */
    static View find(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches a view whose content description contains the text, ignoring
        // case, so "close" also finds longer descriptions that contain it.
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws IndexOutOfBoundsException when no view matches, which callers use as the check
        // that a close control exists.
        return found.get(0);
    }

    /** The user granted the permissions the SDK asks for on an earlier start. */
    public static void grantPermissions() {
        // These three are granted on the application's shadow, so they hold for the rest of the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A copy of the ad server's data in a temporary directory, with one text in it replaced. */
    static File serverData(String text, String replacement) throws Exception {
        File dir = Files.createTempDirectory("adserver").toFile();
        // Every top-level file of stubs/adserver is copied, with the text replaced wherever it
        // occurs.
        for (File file : new File("stubs/adserver").listFiles()) {
            String json = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            Files.write(new File(dir, file.getName()).toPath(), json.replace(text, replacement).getBytes("UTF-8"));
        }
        return dir;
    }

    /**
     * Draws the decor view into a bitmap of at least 1×1, since createBitmap rejects zero sizes,
     * and writes it as target/<name>.png; the target directory must already exist.
     */
    static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherHandsOverToTheGameScreen() throws Exception {
        grantPermissions();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        screenshot(launcher.get(), "screen-1-launcher");

        // the splash shows in its overlay with the SDK's skip button counting down over it
        View skip = null;
        // Polls for up to twenty seconds until the skip button exists and is shown, since the
        // splash loads asynchronously.
        for (long end = System.currentTimeMillis() + 20000; (skip == null || !skip.isShown()) && System.currentTimeMillis() < end; run(100)) {
            skip = launcher.get().findViewById(R.id.text_skip);
        }
        assertTrue("no skip button", skip != null && skip.isShown());
        screenshot(launcher.get(), "screen-2-splash");

        tap(launcher.get(), (View) skip.getParent()); // the ad
        // Tapping skip is what hands over to the game screen.
        tap(launcher.get(), skip);
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertNotNull("skip did not hand over", next);
        assertEquals(DataEyeSdk.class.getName(), next.getComponent().getClassName());
        // The launcher finishes as it hands over.
        assertTrue(launcher.get().isFinishing());
        assertEquals("the overlay is still there", 1, ((ViewGroup) skip.getParent()).getChildCount());
        // the ad's time-over, the countdown and the config's 3-second timer have passed: no second start
        run(6000);
        // An intent here would mean a timer started the game screen a second time.
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
        // fetch (2), show (4), click (5), close (6)
        assertEquals("[toutiao 2, toutiao 4, toutiao 5, toutiao 6]", splashEvents(server).toString());

        // The game screen is created from the intent the skip produced, as startGame does.
        ActivityController<DataEyeSdk> game = Robolectric.buildActivity(DataEyeSdk.class, next).setup();
        screenshot(game.get(), "screen-3-app");
    }
}
