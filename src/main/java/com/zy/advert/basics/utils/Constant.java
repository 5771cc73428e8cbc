/*
 * Plain public static fields that the whole SDK reads and writes. Until something assigns them,
 * the strings and the map are null, the flags false and the times 0.
 */
package com.zy.advert.basics.utils;

import com.zy.advert.basics.models.ADBaseModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The SDK's shared state: the server addresses, the app's keys and the init and splash flags.
 */
public class Constant {
    public static String CONFIG_URL;
    public static String CONTROL_URL;
    public static String AD_LIST_URL;
    public static String TRACK_DATA_URL;

    public static String appKey;
    public static String channel;
    public static String USER_ID;
    public static String pCode;
    public static String ip;
    public static boolean isDomestic;
    public static boolean isEuropeanUnion;

    /**
     * Times in millis as the callers store them; they are 0 until set.
     */
    public static long startAppTime;
    public static long startSplashTime;
    public static boolean trackLaunchState;
    public static boolean configInitIng;
    public static boolean configInitState;
    public static boolean isInitAdPlatform;
    public static boolean showPermission;
    public static boolean showIngSplash;

    /** The unity models of each ad type, by "rewarded_video" and "interstitial". */
    public static HashMap<String, ArrayList<ADBaseModel>> unityPlacementIdList;
}
