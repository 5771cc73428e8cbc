/*
 * Decides which ad platforms are integrated by probing once, at class load, for one marker class
 * per platform through AppUtils.hasClass, and records the key of each one found. The factories
 * consult hasIntegrationPlatform in their own static blocks, so the classes present when any
 * factory is first used decide the result. Nothing re-checks later.
 */
package com.zy.advert.polymers.polymer.factory;

import com.zy.advert.basics.utils.AppUtils;

import java.util.ArrayList;

public class AdFactoryManager {
    public static final String toutiao = "toutiao";
    public static final String bird = "bird";
    public static final String lam = "lam";
    /**
     * For mob, ironsrc and fb, the key string differs from the field name, so callers must pass
     * the constant's value; a literal equal to the field name, such as "mob", never matches.
     */
    public static final String mob = "admob";
    public static final String unity = "unity";
    public static final String gdt = "gdt";
    public static final String vungle = "vungle";
    public static final String ironsrc = "ironsource";
    public static final String fb = "facebook";

    /**
     * The initial capacity of 5 is only a sizing hint; the list grows if more than five platforms
     * are found.
     */
    private static ArrayList<String> platforms = new ArrayList<>(5);

    static {
        if (AppUtils.hasClass("com.zy.advert.lam.config.LamAdHolder")) {
            platforms.add(lam);
        }

        if (AppUtils.hasClass("com.zy.advert.bird.config.BirdAdHolder")) {
            platforms.add(bird);
        }

        // Unlike the others, gdt is detected through one of its model classes rather than a config
        // holder class.
        if (AppUtils.hasClass("com.zy.advert.polymers.gdt.ADRewardsVideoModelOfGdt")) {
            platforms.add(gdt);
        }

        if (AppUtils.hasClass("com.zy.advert.polymers.ttad.config.TTAdManagerHolder")) {
            platforms.add(toutiao);
        }

        if (AppUtils.hasClass("com.zy.advert.admob.config.MobAdManagerHolder")) {
            platforms.add(mob);
        }

        if (AppUtils.hasClass("com.zy.advert.fb.config.FbAdMangerHolder")) {
            platforms.add(fb);
        }

        if (AppUtils.hasClass("com.zy.advert.vungle.config.VungleAdManagerHolder")) {
            platforms.add(vungle);
        }

        if (AppUtils.hasClass("com.zy.advert.unity.config.UnityAdManagerHolders")) {
            platforms.add(unity);
        }

        if (AppUtils.hasClass("com.zy.advert.ironsrc.config.IronSrcAdManagerHolder")) {
            platforms.add(ironsrc);
        }

    }

    public static boolean hasIntegrationPlatform(String key) {
        return platforms.contains(key);
    }
}
