/*
 * Stand-in for the ad server (not available here): answers the SDK's config, control-rule and
 * ad-list requests from the JSON files in stubs/adserver, encrypted as the SDK decrypts them, and
 * keeps every event posted to /data/log.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zy.advert.polymers.polymer.utils.DESUtil;
import com.zy.advert.polymers.polymer.utils.ZyMd5Util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
    public static final int PORT = 8088;
    /** The events posted to /data/log, each as its form fields. */
    public final List<Map<String, String>> tracked = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final File dataDir;
    private HttpServer server;

    public AdServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public AdServer start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), "UTF-8");
    }

    private void handle(HttpExchange exchange) {
        try {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String reply;
            if (path.endsWith("/ad/initad")) {
                // the config is keyed by the app, encrypted with MD5(sign + appKey)
                JSONObject apps = new JSONObject(read("config.json"));
                JSONObject data = apps.optJSONObject(form.get("appKey"));
                String json = data == null ? "{\"code\":\"404\",\"msg\":\"unknown appKey\"}"
                        : "{\"code\":\"200\",\"msg\":\"ok\",\"data\":" + data + "}";
                reply = encrypt(form.get("sign") + form.get("appKey"), json);
            } else if (path.endsWith("/ad/getControl")) {
                reply = encrypt(form.get("sign") + form.get("channel"),
                        "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"ad_ctrl\":" + read("control.json") + "}}");
            } else if (path.endsWith("/ad/getAdList")) {
                Object list = new JSONObject(read("adlist.json")).opt(form.get("adType"));
                reply = encrypt(form.get("sign") + form.get("adType"),
                        "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"adinfo\":" + list + "}}");
            } else if (path.endsWith("/data/log")) {
                tracked.add(form);
                System.out.println("adserver track: " + form);
                reply = "{\"code\":\"200\"}";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static String encrypt(String keySource, String json) throws Exception {
        return DESUtil.encodeCBCOfBase64(ZyMd5Util.encryptionCode(keySource), json);
    }

    private static Map<String, String> parseForm(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
