/*
 * Reads device facts for requests: the SIM operator and country from the telephony service, the
 * screen size in pixels from the display metrics, and the model name. Each telephony getter
 * returns "" if the service is missing or the call throws, so callers never get null or an
 * exception.
 */
package com.zy.advert.polymers.ydt.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /** The SIM's operator code (MCC+MNC, e.g. "46001"), "" when there is no SIM. */
    public static String getOperator(Context context) {
        try {
            // getSystemService can return null on devices without telephony, and that case is
            // handled on the next line.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager == null ? null : manager.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The SIM's country code, upper case (e.g. "CN"), "" when there is no SIM. */
    public static String getTCode(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = manager == null ? null : manager.getSimCountryIso();
            // The code is upper-cased, so "cn" becomes "CN".
            return country == null ? "" : country.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getWindowPxWidth(Context context) {
        // The size comes from the current display metrics of the context's resources, so width and
        // height swap when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowPxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getModel() {
        // This is the build's model string, and it needs no context.
        return Build.MODEL;
    }
}
