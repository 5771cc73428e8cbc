/*
 * Static helpers shared by the SDK: class presence checks, a thread check, toasts, ad list
 * sorting, number parsing, and app and device facts read from a Context or from Cache. None of
 * them keeps state of its own. The user agent and pCode are stored in Cache, and the toast depends
 * on BaseAgent holding an Application.
 */
package com.zy.advert.basics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppUtils {

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Whether the analytics SDK is in the app. */
    public static boolean checkHasUm() {
        return hasClass("com.umeng.analytics.MobclickAgent");
    }

    public static boolean isMainThread() {
        // True only on the main looper's thread; a thread without a looper gets null here and
        // reads false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Shows a short toast from any thread. */
    public static void showToast(final String msg) {
        final Context context = BaseAgent.getApplication();
        // Before BaseAgent.init there is no Application, so the toast is dropped without notice.
        if (context == null) {
            return;
        }
        // Posting to the main handler lets callers on any thread show a toast, because the toast
        // is then built on the UI thread.
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A copy of the list, highest order first. */
    public static ArrayList<ZyAdBean> sortAdMaxToMin(ArrayList<ZyAdBean> list) {
        // Copies first so the caller's list keeps its order; a null list throws
        // NullPointerException.
        ArrayList<ZyAdBean> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<ZyAdBean>() {
            @Override
            public int compare(ZyAdBean a, ZyAdBean b) {
                // The arguments are swapped to sort in descending order: orders 1, 5, 3 come out
                // as 5, 3, 1. Collections.sort is stable, so entries with equal orders keep their
                // relative positions.
                return Integer.compare(b.getOrder(), a.getOrder());
            }
        });
        return sorted;
    }

    /** The number in the text, or 0 when it is none. */
    public static int stringToInteger(String text) {
        try {
            // The trim allows padding, so " 42 " gives 42. A null text, "", "4.5" and values
            // beyond the int range all give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The country code the config last gave, cached under "pCodeKey". */
    public static String getPCode(Context context) {
        return Cache.getInstance(context).get("pCodeKey");
    }

    public static void initUserAgent(Context context) {
        Cache cache = Cache.getInstance(context);
        // Fills the cache only when the entry is empty, so the first stored value stays. If the
        // http.agent property is null, put removes the key and the entry stays empty.
        if (TextUtils.isEmpty(cache.get("userAgent"))) {
            cache.put("userAgent", System.getProperty("http.agent"));
        }
    }

    public static String getUserAgent(Context context) {
        return Cache.getInstance(context).get("userAgent");
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns a null label into the text "null" instead of throwing.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getScreenWidthPx(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static void removeParentView(View view) {
        // Detaches the view from its ViewGroup parent so that it can be added to another
        // container; with a null view or no parent it does nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
