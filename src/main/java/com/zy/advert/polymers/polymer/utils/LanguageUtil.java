/*
 * Returns the default locale's language code as a plain string, without country or variant.
 */
package com.zy.advert.polymers.polymer.utils;

import java.util.Locale;

public class LanguageUtil {

    /** The language of the default locale, e.g. "en" or "zh". */
    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
