/*
 * Process-wide singleton over one private SharedPreferences file. It is built from the application
 * context, so it holds no activity.
 */
package com.zy.advert.basics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings the SDK keeps across starts (config, control rules, ad lists, ...). A null value
 * removes the key.
 */
public class Cache {
    private static Cache instance;
    private final SharedPreferences preferences;

    private Cache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("zy_cache", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance; later calls ignore the
     * context they pass.
     */
    public static synchronized Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        if (value == null) {
            // apply writes to disk in the background, but get on this instance sees the new value
            // at once.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }
}
