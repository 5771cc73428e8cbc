/*
 * Keeps one map per process from package name to Data. Both accessors lock on the class, so writes
 * from one thread are seen by readers on another.
 */
package com.zy.advert.polymers.ydt.utils;

import java.util.HashMap;
import java.util.List;

/** The install-report URLs kept per package, which AppReceiver requests once the package is installed. */
public class InstallUtils {

    public static class Data {
        /**
         * The list is kept as the caller's reference and is not copied.
         */
        public List<String> installUrls;
    }

    private static final HashMap<String, Data> dataMap = new HashMap<>();

    /** The data kept for pkg, null when none is kept. */
    public static synchronized Data getData(String pkg) {
        return dataMap.get(pkg);
    }

    public static synchronized void putData(String pkg, Data data) {
        // A second put for the same package replaces the earlier Data.
        dataMap.put(pkg, data);
    }
}
