/*
 * Lazily created singleton whose only job is to reach the AdvertManager singleton through
 * getManager(); getADTool builds it on first use with a double-checked lock.
 */
package com.zy.advert.polymers.polymer;

public class AdvertTool {
    private AdvertTool() {
    }

    private static AdvertTool instance;

    private static void createInstance() {
        if (instance == null) {
            synchronized (AdvertTool.class) {
                if (instance == null) {
                    instance = new AdvertTool();
                }
            }
        }
    }

    public static AdvertTool getADTool() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public AdvertManager getManager() {
        return AdvertManager.get();
    }
}
