/*
 * Collects device and app facts as plain strings: an IPv4 address, the Android id, the app version
 * name, the time-zone id and the Wi-Fi MAC address. Every method is static and stands alone with
 * no shared state, so they can be called in any order. Each one that reads from the platform turns
 * a null result into the empty string, and the try-guarded ones do the same with a caught
 * exception, so callers need no null checks.
 */
package com.zy.advert.polymers.polymer.utils;

import android.content.Context;

import com.zy.advert.basics.utils.AppUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

public class DeviceUtil {

    /** The first non-loopback IPv4 address of the device's interfaces, "" when there is none. */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the platform reports them,
            // and the first match wins. Any exception during the walk ends it, and the method
            // falls through to the empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped, so a device that has only those
                    // returns the empty string.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The device id an app may read without permissions: Settings.Secure.ANDROID_ID ("" if unreadable). */
    public static String getDeviceId(Context context) {
        try {
            String id = AppUtils.getAndroidId(context);
            return id == null ? "" : id;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The id the server knows this device by (sent as "imei"): the device id. */
    public static String getTerminalId(Context context) {
        return getDeviceId(context);
    }

    /** The app's versionName, "" if it cannot be read. */
    public static String getVersion(Context context) {
        String version = AppUtils.getVersionName(context);
        return version == null ? "" : version;
    }

    /** The default time zone's id, e.g. "Asia/Shanghai". */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff", "" when it cannot be read. */
    public static String getLocalMacAddress(Context context) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // A separator goes before every byte except the first, so six bytes give 17
                // characters.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // Masking with 0xff makes a byte such as -92 print as "a4" rather than as a
                // sign-extended value.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
