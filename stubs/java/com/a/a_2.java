/* Stand-in for an obfuscated HTTP request manager (not served): a GET of a URL on a background
 * thread, delivered on the main looper into an ImageView or as a String to a callback. */
package com.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.b.b_2;
import com.a.b.c;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private ImageView imageView;

    public a_2(Context context) {
    }

    public a_2 a(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public void a(final String url, boolean memCache, boolean fileCache) {
        final ImageView view = imageView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void a(final String url, Class<?> type, final b_2 callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    code = conn.getResponseCode();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    body = new String(out.toByteArray(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = body;
                final c info = new c(url, code);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(url, result, info);
                    }
                });
            }
        }).start();
    }
}
