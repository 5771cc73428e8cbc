/*
 * Formats the current date; a new SimpleDateFormat per call avoids sharing that class, which is
 * not thread-safe.
 */
package com.zy.advert.polymers.self;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Today's date in the default time zone as "yyyy-MM-dd" (the track events' event_date). */
    public static String getDayTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
