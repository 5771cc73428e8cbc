/*
 * Sends one HTTP request with Apache HttpClient and reports the outcome through
 * HttpConnectionCallback. asyncConnect starts a new thread that runs syncConnect. syncConnect
 * builds a client with fixed timeouts, gets the request from buildRequest, executes it and reads
 * the body. A 200 status yields onComplete with the body text, and any other status or an
 * IOException yields onFault. The caller's data object is handed back unchanged in both cases, so
 * one callback can tell its requests apart. Nothing is shared between calls, and each call builds
 * its own client.
 */
package com.zy.advert.polymers.polymer.utils.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnectionUtil {
    /**
     * Both limits are in milliseconds and apply to every client that syncConnect creates: one for
     * opening the connection, one for waiting on socket data.
     */
    public static final int CONN_TIMEOUT = 30000;
    public static final int READ_TIMEOUT = 30000;

    public enum HttpMethod {GET, POST}

    /**
     * 构建一个request对象
     */
    private static HttpUriRequest buildRequest(String url, Map<String, Object> params, HttpMethod method) {
        HttpUriRequest request;
        // Only POST carries params; for GET they are ignored and the url is sent exactly as given.
        if (method.equals(HttpMethod.POST)) {
            //收集参数
            List<NameValuePair> ps = new ArrayList<NameValuePair>();
            try {
                if (params != null) {
                    for (String k : params.keySet()) {
                        // String.valueOf turns a null map value into the text "null", so such a
                        // key is still sent.
                        String v = String.valueOf(params.get(k));
                        ps.add(new BasicNameValuePair(k, v));
                    }
                }
                // Pairs are form-encoded as UTF-8 in the map's key iteration order, e.g. {a=1, b=x
                // y} gives a=1&b=x+y. A null or empty map gives an empty body.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(ps, "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");
                HttpPost post = new HttpPost(url);
                post.setEntity(entity);
                request = post;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage(), e);
            }
        } else {
            request = new HttpGet(url);
        }
        return request;
    }

    /**
     * 异步请求
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method, final Object data, final HttpConnectionCallback callback) {
        // The callback runs on this new thread, not on the caller's, and every call starts its own
        // thread.
        Runnable runnable = new Runnable() {
            public void run() {
                syncConnect(url, params, method, data, callback);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 同步连接
     *
     * @param url      网络路径
     * @param params   参数 可以为空
     * @param method   GET或者POST
     * @param data     可以为空
     * @param callback 回调函数
     */
    public static void syncConnect(String url, Map<String, Object> params, HttpMethod method, Object data, HttpConnectionCallback callback) {
        try {
            //进行连接参数的设置
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
            HttpClient client = new DefaultHttpClient(httpParams);
            HttpUriRequest request = buildRequest(url, params, method);
            HttpResponse response = client.execute(request);
            BufferedReader reader = null;
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // goes to onFault without the body being read.
            if (response.getStatusLine().getStatusCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                StringBuilder builder = new StringBuilder();
                // readLine drops line breaks, so a body of "a\nb" reaches onComplete as "ab". The
                // stream is decoded with the platform default charset.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                callback.onComplete(builder.toString(), data);
            } else {
                callback.onFault(data);
            }

            if (reader != null) {
                reader.close();
            }

        } catch (IOException e) {
            // Only IOException is turned into onFault; runtime exceptions, such as the one
            // buildRequest throws, leave without any callback.
            e.printStackTrace();
            callback.onFault(data);
        }
    }

    /**
     * 回调函数
     */
    public interface HttpConnectionCallback {

        /**
         * 请求成功
         *
         * @param response 响应文本
         * @param data     可以为空
         */
        void onComplete(final String response, final Object data);

        /**
         * 请求失败
         *
         * @param data 可以为空
         */
        void onFault(final Object data);
    }
}
