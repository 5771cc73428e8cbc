/*
 * Finds the device's public IP address and stores it in the shared Constant.ip field. requestIp
 * tries a list of web lookup services in order. On any failure or non-200 reply it recurses to the
 * next index, and once the list is exhausted it falls back to DeviceUtil.getIPAddress. initIp and
 * initOnActivity choose by calling thread: off the main thread they block on the request, and on
 * the main thread they hand it to a background thread. getIp only starts a lookup and returns the
 * current value, so when called on the main thread it may still return empty.
 */
package com.zy.advert.polymers.polymer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class IpHandler {

    //网络服务：获取公网地址
    private static String[] ipServiceUrls = {
            "http://pv.sohu.com/cityjson",
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://ip.chinaz.com/getip.aspx"
    };

    private static final IpHandler instance = new IpHandler();

    /**
     * Holds the running lookup thread; the thread clears this field itself when finished.
     */
    private Thread thread;

    private IpHandler() {
    }

    private void startIpThread(final Context context, final int index) {
        if (thread != null) {
            thread = null;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the whole fallback chain from the given index on the background thread,
                // then drops the reference.
                Constant.ip = requestIp(context, index);
                thread = null;
            }
        });
        try {
            thread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }

    private static String requestIp(Context context, int index) {
        // Each failure advances the index by one, so there are at most three network attempts
        // before the local address is used.
        if (index < ipServiceUrls.length) {
            try {
                URL url = new URL(ipServiceUrls[index]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Five-second connect and read limits bound each single attempt before the chain
                // moves on.
                connection.setReadTimeout(5 * 1000);
                connection.setConnectTimeout(5 * 1000);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                if (connection.getResponseCode() == 200) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();
                    connection.disconnect();
                    if (index == 0 || index == 1) {
                        String ipResult = builder.substring(builder.indexOf("{"), builder.indexOf("}") + 1);
                        JSONObject result = new JSONObject(ipResult);
                        return result.getString("cip");
                    } else if (index == 2) {
                        JSONObject result = new JSONObject(builder.toString());
                        return result.getString("ip");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after an exception, a non-200 status, or an index with no parser.
            return requestIp(context, index + 1);
        }
        // Past the end of the list, the local interface address replaces the public one.
        return DeviceUtil.getIPAddress(context);
    }

    public static IpHandler getInstance() {
        return instance;
    }

    public String getIp(Context context) {
        if (TextUtils.isEmpty(Constant.ip)) {
            // Starts at index 1, so this path skips the first service entry.
            initIp(context, 1);
        }
        return Constant.ip;
    }

    public void initIp(Context context, final int index) {
        // A stored address short-circuits here; initOnActivity has no such check and always looks
        // up again.
        if (!TextUtils.isEmpty(Constant.ip)) {
            return;
        }
        if (context == null) {
            context = BaseAgent.getApplication();
            if (context == null) {
                return;
            }
        }
        // The class lock serializes the choice between a blocking request and a new thread; on a
        // worker thread it is held for the whole network chain.
        synchronized (IpHandler.class) {
            if (!AppUtils.isMainThread()) {
                Constant.ip = requestIp(context, index);
            } else {
                startIpThread(context, index);
            }
        }
    }

    /**
     * Unlike initIp, this neither skips when an address is already stored nor falls back to the
     * application context when context is null.
     */
    public void initOnActivity(Context context, final int index) {
        synchronized (IpHandler.class) {
            if (!AppUtils.isMainThread()) {
                Constant.ip = requestIp(context, index);
            } else {
                startIpThread(context, index);
            }
        }
    }

}
