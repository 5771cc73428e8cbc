/*
 * Holds shared, mutable static settings for the ad code: the endpoints for ad requests and
 * statistics, each with test and overseas variants, plus an app start time that begins at zero.
 */
package com.zy.advert.polymers.polymer.utils;

public class ConstantUtil {
    public static String homeUrl = "https://ads.example/";//广告请求地址
    public static String statisticsUrl = "http://stats.example:8088/data/result";//广告统计地址
    public static String testUrl = "http://stats.example:8088/";//广告请求测试地址
    public static String statisticsTestUrl = "http://192.168.1.54:8088/data/log";//广告统计测试地址

    public static String overseasUrl = "https://overseas.example/";//海外广告请求地址
    public static String statisticsOverSeasUrl = "https://overseas.example/";//海外广告统计地址

    public static long startAppTime = 0;

}
