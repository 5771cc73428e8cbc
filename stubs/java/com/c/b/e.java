/* Stand-in for an obfuscated JSON parser (not served): hands on to Gson. */
package com.c.b;

import com.google.gson.Gson;

public class e {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
