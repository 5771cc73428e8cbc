/*
 * Hashes text with MD5 and renders the digest as hex, mapping any failure to the empty string.
 */
package com.zy.advert.polymers.polymer.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ZyMd5Util {

    /** MD5 of the UTF-8 bytes of text as 32 lower-case hex digits; "" if MD5 is not available. */
    public static String encryptionCode(String text) {
        try {
            // String.valueOf turns null into the text "null", so a null argument is hashed rather
            // than thrown on.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
