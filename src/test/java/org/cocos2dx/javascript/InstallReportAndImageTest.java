/*
 * Runs a JDK HttpServer on a system-chosen loopback port; it records every request URI and answers
 * ".png" paths with the bytes in png and all other paths with "ok". One test stores install data
 * for a package with InstallUtils, then sends package broadcasts straight to AppReceiver. It
 * checks that the install URL is fetched exactly once and that the "logger" tag logs the reply.
 * The other test encodes a red 4×4 PNG, has AdvertTool's manager load it into an ImageView, and
 * checks a pixel of the shown drawable. NATIVE graphics mode makes the PNG encoding and pixel
 * reads real.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zy.advert.polymers.polymer.AdvertTool;
import com.zy.advert.polymers.polymer.AppReceiver;
import com.zy.advert.polymers.ydt.utils.InstallUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The install report (AppReceiver) and AdvertManager.loadImage, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstallReportAndImageTest {
    private static HttpServer server;
    /**
     * A CopyOnWriteArrayList is used because the server's handler threads add to it while the test
     * thread counts its entries.
     */
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * volatile so the handler thread sees the bytes set by imageIsShownInTheView; it stays null
     * until that test sets it.
     */
    private static volatile byte[] png;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url reads the chosen port back, so no fixed
        // port is needed.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().toString());
            // Only the path decides the body, so a query string such as "?pkg=" still gets "ok".
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png : "ok".getBytes();
            // The exact body length is sent, so the reply is not chunked.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void installReportReachesItsUrl() throws Exception {
        InstallUtils.Data data = new InstallUtils.Data();
        // One URL, so one request is the expected count.
        data.installUrls = Collections.singletonList(url("/install?pkg=com.example.game"));
        // The key is the same package name that the broadcasts carry in their package: Uri.
        InstallUtils.putData("com.example.game", data);

        // a replaced package is only logged; the added one is reported. Robolectric registers a
        // manifest receiver with its actions only (no data scheme), so a package: broadcast
        // reaches it when it names the receiver.
        Application app = RuntimeEnvironment.getApplication();
        Uri pkg = Uri.parse("package:com.example.game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, pkg).setClassName(app, AppReceiver.class.getName()));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkg).setClassName(app, AppReceiver.class.getName()));
        // Waits up to five seconds for the first "logger" line, which comes once the report's
        // reply is back.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("logger").isEmpty(); i++) {
            LaunchTest.run(100);
        }
        // Another half second gives any second report time to arrive, so the count below would see
        // a duplicate.
        LaunchTest.run(500);
        // Counting, rather than checking only that the URL was requested, makes sure the REPLACED
        // broadcast did not send a report of its own.
        assertEquals(1, Collections.frequency(requested, "/install?pkg=com.example.game"));
        // The logged line is the fixed message followed by the server's body "ok".
        assertEquals("安装成功统计成功,ok", ShadowLog.getLogsForTag("logger").get(0).msg);
    }

    @Test
    public void imageIsShownInTheView() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bytes decode back to the same
        // red pixels.
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The image arrives asynchronously, so the view is polled for a drawable for up to five
        // seconds.
        AdvertTool.getADTool().getManager().loadImage(view, url("/ad.png"));
        for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
            LaunchTest.run(100);
        }
        assertNotNull("no image shown", view.getDrawable());
        // A red top-left pixel shows that the server's bytes were decoded and shown, not some
        // other drawable.
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
