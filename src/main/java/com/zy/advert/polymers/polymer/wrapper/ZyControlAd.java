/*
 * Decides whether an ad request should be held back or have its loading closed, using control
 * rules fetched from ControlInfoManager. isControlled runs the delay, frequency and gap rules in
 * that order through checkAdControlled, and isLoadClosed runs the close-load rules. Any rule may
 * carry a Condition, which checkCondition tests against level, country, page, ad type and app
 * version. Each of these uses include and exclude lists parsed from comma-separated strings.
 * Static counters and the first banner request time live for the whole process, so each call that
 * reaches the frequency or gap check changes later results.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.configs.adconfigbean.Condition;
import com.zy.advert.basics.configs.adconfigbean.ZyControlAdDelay;
import com.zy.advert.basics.configs.adconfigbean.ZyControlAdGap;
import com.zy.advert.basics.configs.adconfigbean.ZyControlCloseLoad;
import com.zy.advert.basics.configs.adconfigbean.ZyControlDataBean;
import com.zy.advert.basics.configs.adconfigbean.ZyControlFrequency;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告控制器
 */
public class ZyControlAd {
    /**
     * Single shared instance; the constructor is private, so callers go through getInstance.
     */
    private static final ZyControlAd instance = new ZyControlAd();
    /**
     * Raised together with frequencyRequestCount in checkFrequency, so the two always hold the
     * same value; nothing in this class resets either.
     */
    private static int interstitialShowCount;
    private static int frequencyRequestCount;
    /**
     * Zero means no banner has reached the gap check yet; the first such call stores the current
     * time here.
     */
    private static long bannerFirstRequestTime;

    private ZyControlAd() {

    }

    /**
     * Turns "1-10, 15" into [["1","10"],["15"]]: segments are split on commas, trimmed, then split
     * on dashes. Blank segments yield null from splitOnSeparator and are dropped; empty input
     * returns null.
     */
    private ArrayList<String[]> parseRanges(String input) {
        if (TextUtils.isEmpty(input)) return null;
        String[] segments = splitOnSeparator(input, ",");
        if (segments == null || segments.length <= 0) return null;
        ArrayList<String[]> result = new ArrayList<>(segments.length);
        for (String segment : segments) {
            String[] bounds = splitOnSeparator(segment.trim(), "-");
            if (bounds != null) {
                result.add(bounds);
            }
        }
        return result;
    }

    /**
     * With requireMatch, true for lower ≤ value ≤ upper inclusive; without it, true only when
     * value lies outside, e.g. 1, 10, 12 gives true.
     */
    private boolean inRange(int lower, int upper, int value, boolean requireMatch) {
        if (requireMatch && value >= lower && value <= upper) return true;
        return !requireMatch && lower > value || !requireMatch && value > upper;
    }

    private boolean matchEqual(int expected, int actual, boolean requireMatch) {
        if (requireMatch && expected == actual) return true;
        return !requireMatch && expected != actual;
    }

    /**
     * A missing version name counts as "1.0". A non-empty include list must contain the version,
     * or the method fails at once. A non-empty exclude list must not contain it. With both lists
     * empty the check passes.
     */
    private boolean checkVersion(Context context, Condition condition) {
        boolean allowedByInclude = false;
        String currentVersion = AppUtils.getVersionName(context);
        if (TextUtils.isEmpty(currentVersion)) currentVersion = "1.0";

        String includeList = condition.getVcode_in();
        if (!TextUtils.isEmpty(includeList)) {
            allowedByInclude = true;
            if (!matchStringList(includeList, currentVersion, true)) {
                LogUtils.d("zy_control versionIn:" + includeList + " currentVersion:" + currentVersion);
                return false;
            }
        }

        String excludeList = condition.getVcode_out();
        if (!TextUtils.isEmpty(excludeList)) {
            // This replaces the include result, so when both lists are set the exclude test alone
            // gives the final answer.
            allowedByInclude = matchStringList(excludeList, currentVersion, false);
            if (LogUtils.isOpenDebug() && !allowedByInclude) {
                LogUtils.d("zy_control versionOut:" + excludeList + " currentVersion:" + currentVersion);
            }
        }

        // && binds tighter than ||, so this reads: both lists empty, or the flag set by the list
        // checks above.
        return TextUtils.isEmpty(includeList) && TextUtils.isEmpty(excludeList) || allowedByInclude;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only the first failing
     * dimension is logged.
     */
    private boolean checkCondition(Context context, Condition condition, String page, String adType, int level) {
        if (!checkLevel(condition, level)) return false;
        if (!checkCountry(condition)) return false;
        if (!checkPage(condition, page)) return false;
        if (!checkAdType(condition, adType)) return false;
        if (!checkVersion(context, condition)) return false;
        return true;
    }

    /**
     * Stops at the first rule family that reports control. The frequency counters therefore
     * advance only when no delay rule holds the ad. The first banner time is recorded only when
     * neither the delay nor the frequency check held it.
     */
    private boolean checkAdControlled(Context context, ZyControlDataBean.ZyAdControlInfo controlInfo,
                                   String adType, int level, String page) {
        LogUtils.d("zy_adType:" + adType + " level:" + level + " page:" + page);
        if (checkAdDelay(context, controlInfo.getAd_delay(), adType, level, page)) {
            LogUtils.d("zy_control AdDelay");
            return true;
        }
        if (checkFrequency(context, controlInfo.getFrequency(), adType, level, page)) {
            LogUtils.d("zy_control frequency");
            return true;
        }
        if (checkAdGap(context, controlInfo.getAd_gap(), adType, level, page)) {
            LogUtils.d("zy_control adGap");
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first blocked rule. Example: a rule with adtype "banner,splash" and no
     * condition starts unblocked, then the list match blocks a "banner" request. A rule with a
     * condition takes the condition's result, but a listed ad type still forces a block.
     */
    private boolean checkCloseLoadRules(Context context, ArrayList<ZyControlCloseLoad> closeLoadRules,
                                        String adType, int level, String page) {
        if (closeLoadRules == null) return false;
        if (closeLoadRules.size() <= 0) return false;

        for (ZyControlCloseLoad rule : closeLoadRules) {
            // a rule without condition applies to the adtypes it lists, or to every request
            boolean blocked = TextUtils.isEmpty(rule.getAdtype());
            Condition condition = rule.getCondition();
            if (condition != null) {
                // The condition result replaces the default taken from the adtype field.
                blocked = checkCondition(context, condition, page, adType, level);
            }

            String adtype = rule.getAdtype();
            if (!TextUtils.isEmpty(adtype) && matchStringList(adtype, adType, true)) {
                blocked = true;
            }

            if (blocked) return true;
        }
        return false;
    }

    private boolean checkFrequency(Context context, List<ZyControlFrequency> frequencyRules,
                                   String adType, int level, String page) {
        // Only interstitial requests are counted or limited here.
        if (!"interstitial".equals(adType)) return false;
        if (frequencyRules == null) return false;
        if (frequencyRules.size() <= 0) return false;

        // Both counters rise before any rule is tested, so they count every interstitial request
        // that gets this far, whether or not a rule applies.
        interstitialShowCount++;
        frequencyRequestCount++;

        // For each applicable rule, blocked starts true once the request count reaches start, or
        // at once when start is empty. A non-empty len above 0 can still set it on multiples; an
        // empty len clears it. Example, start "3", len "2": call 1 not blocked, call 2 blocked
        // (2 % 2), call 3 blocked (3 ≥ 3). Any blocked rule makes the result false. Otherwise the
        // result is true.
        for (ZyControlFrequency rule : frequencyRules) {
            boolean blocked = false;
            Condition condition = rule.getCondition();
            // A rule with no condition applies to every interstitial request.
            if (condition == null || checkCondition(context, condition, page, adType, level)) {
                String startText = rule.getStart();
                if (!TextUtils.isEmpty(startText)) {
                    int start = AppUtils.stringToInteger(startText);
                    if (frequencyRequestCount >= start) blocked = true;
                } else {
                    blocked = true;
                }

                String lenText = rule.getLen();
                if (!TextUtils.isEmpty(lenText)) {
                    int len = AppUtils.stringToInteger(lenText);
                    // A len of zero or below leaves blocked as the start test set it.
                    if (len > 0 && interstitialShowCount % len == 0) blocked = true;
                } else {
                    blocked = false;
                }

                if (blocked) return false;
            }
        }
        return true;
    }

    /**
     * The country code is lowercased so that it compares with list entries, which matchStringList
     * lowercases too.
     */
    private boolean checkCountry(Condition condition) {
        boolean passed = false;
        String currentCountry = Constant.pCode;
        if (!TextUtils.isEmpty(currentCountry)) currentCountry = currentCountry.toLowerCase();

        // Same include/exclude pattern as checkVersion: include must match, exclude must not, and
        // both empty passes.
        String includeList = condition.getCountry_in();
        if (!TextUtils.isEmpty(includeList)) {
            passed = true;
            if (!matchStringList(includeList, currentCountry, true)) {
                LogUtils.d("zy_control countryIn:" + includeList + " currentCountry:" + currentCountry);
                return false;
            }
        }

        String excludeList = condition.getCountry_out();
        if (!TextUtils.isEmpty(excludeList)) {
            passed = matchStringList(excludeList, currentCountry, false);
            if (LogUtils.isOpenDebug() && !passed) {
                LogUtils.d("zy_control countryOut:" + excludeList + " currentCountry:" + currentCountry);
            }
        }

        return TextUtils.isEmpty(includeList) && TextUtils.isEmpty(excludeList) || passed;
    }

    /**
     * Level lists are numeric ranges such as "1-10,15", matched through matchLevel rather than
     * string equality.
     */
    private boolean checkLevel(Condition condition, int level) {
        boolean passed = false;

        String includeRanges = condition.getLevel_in();
        if (!TextUtils.isEmpty(includeRanges)) {
            passed = true;
            if (!matchLevel(includeRanges, level, true)) {
                LogUtils.d("zy_control levelIn:" + includeRanges + " currentLevel:" + level);
                return false;
            }
        }

        String excludeRanges = condition.getLevel_out();
        if (!TextUtils.isEmpty(excludeRanges)) {
            passed = matchLevel(excludeRanges, level, false);
            if (LogUtils.isOpenDebug() && !passed) {
                LogUtils.d("zy_control levelOut:" + excludeRanges + " currentLevel:" + level);
            }
        }

        return TextUtils.isEmpty(includeRanges) && TextUtils.isEmpty(excludeRanges) || passed;
    }

    /**
     * The page is compared as given, while list entries are lowercased, so a page name with
     * capitals never matches an entry.
     */
    private boolean checkPage(Condition condition, String currentPage) {
        boolean passed = false;

        String includeList = condition.getPage_in();
        if (!TextUtils.isEmpty(includeList)) {
            passed = true;
            if (!matchStringList(includeList, currentPage, true)) {
                LogUtils.d("zy_control pageIn:" + includeList + " currentPage:" + currentPage);
                return false;
            }
        }

        String excludeList = condition.getPage_out();
        if (!TextUtils.isEmpty(excludeList)) {
            passed = matchStringList(excludeList, currentPage, false);
            if (LogUtils.isOpenDebug() && !passed) {
                LogUtils.d("zy_control pageOut:" + excludeList + " currentPage:" + currentPage);
            }
        }

        return TextUtils.isEmpty(includeList) && TextUtils.isEmpty(excludeList) || passed;
    }

    /**
     * With requireMatch, true when the level equals a single value or lies in a range. Without it,
     * true when the level lies outside every segment. Example: "1-10,15" with level 5 is false
     * because 5 lies in 1-10.
     */
    private boolean matchLevel(String rangesInput, int level, boolean requireMatch) {
        ArrayList<String[]> ranges = parseRanges(rangesInput);
        // Empty or unusable input gives false in both modes, so an exclude list that parses to
        // nothing excludes every level.
        if (ranges == null) return false;
        if (ranges.size() <= 0) return false;

        for (String[] bounds : ranges) {
            if (bounds == null) continue;
            // One part is an exact value and two parts form an inclusive range; segments such as
            // "1-2-3" with more parts are ignored.
            if (bounds.length == 1) {
                int value = AppUtils.stringToInteger(bounds[0]);
                if (matchEqual(value, level, true)) return requireMatch;
            } else if (bounds.length == 2) {
                int lower = AppUtils.stringToInteger(bounds[0]);
                int upper = AppUtils.stringToInteger(bounds[1]);
                if (inRange(lower, upper, level, true)) return requireMatch;
            }
        }
        return !requireMatch;
    }

    /**
     * Entries are lowercased and current is not. Example: "US,GB" with "us" and requireMatch gives
     * true. An empty list gives false in both modes.
     */
    private boolean matchStringList(String itemList, String current, boolean requireMatch) {
        if (TextUtils.isEmpty(itemList)) return false;

        String[] segments = splitOnSeparator(itemList, ",");
        if (segments == null || segments.length <= 0) return !requireMatch;

        for (String segment : segments) {
            if (TextUtils.isEmpty(segment)) continue;
            String normalized = segment.toLowerCase();
            if (requireMatch && normalized.equals(current)) return true;
            if (!requireMatch && normalized.equals(current)) return false;
        }

        return !requireMatch;
    }

    /**
     * String.split drops trailing empty strings, so "a,b," yields ["a","b"]. Input without the
     * separator comes back as a one-element array.
     */
    private String[] splitOnSeparator(String input, String separator) {
        if (TextUtils.isEmpty(input)) return null;
        if (TextUtils.isEmpty(separator)) return new String[]{input};
        if (input.contains(separator)) return input.split(separator);
        return new String[]{input};
    }

    /**
     * The ad type follows the same include/exclude pattern; a list such as "banner,splash" is
     * matched against the lowercase type names used by callers.
     */
    private boolean checkAdType(Condition condition, String currentAdType) {
        boolean passed = false;

        String includeList = condition.getAdtype_in();
        if (!TextUtils.isEmpty(includeList)) {
            passed = true;
            if (!matchStringList(includeList, currentAdType, true)) {
                LogUtils.d("zy_control adTypeIn:" + includeList + " currentAdType:" + currentAdType);
                return false;
            }
        }

        String excludeList = condition.getAdtype_out();
        if (!TextUtils.isEmpty(excludeList)) {
            passed = matchStringList(excludeList, currentAdType, false);
            if (LogUtils.isOpenDebug() && !passed) {
                LogUtils.d("zy_control adTypeOut:" + excludeList + " currentAdType:" + currentAdType);
            }
        }

        return TextUtils.isEmpty(includeList) && TextUtils.isEmpty(excludeList) || passed;
    }

    private boolean checkAdGap(Context context, ArrayList<ZyControlAdGap> gapRules,
                               String adType, int level, String page) {
        // Only banners are subject to the gap rules.
        if (!"banner".equals(adType)) return false;
        if (gapRules == null) return false;
        if (gapRules.size() <= 0) return false;

        // The first banner request only starts the clock and is never held back.
        if (bannerFirstRequestTime == 0L) {
            bannerFirstRequestTime = System.currentTimeMillis();
            return false;
        }

        // Rules whose condition fails are skipped. The first remaining rule decides: the banner is
        // held back until its time has passed since the first request.
        for (ZyControlAdGap rule : gapRules) {
            boolean blocked = false;
            Condition condition = rule.getCondition();
            // A rule with no condition applies to every banner request.
            if (condition != null) {
                blocked = checkCondition(context, condition, page, adType, level);
                if (!blocked) {
                    LogUtils.d("zy_control ad gap not in condition");
                    continue;
                }
            }

            int time = rule.getTime();
            if (time > 0) {
                // Whole seconds since the first banner request. Example: time 30 with 12 seconds
                // elapsed returns true, so the banner is held.
                int interval = (int) ((System.currentTimeMillis() - bannerFirstRequestTime) / 1000);
                if (interval >= time) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Applies to every ad type and measures from Constant.startAppTime. The first rule whose
     * condition passes decides. Example: time 10 with the app started 4 seconds ago gives true, so
     * the ad is held.
     */
    private boolean checkAdDelay(Context context, ArrayList<ZyControlAdDelay> delayRules,
                                 String adType, int level, String page) {
        if (delayRules == null) return false;
        if (delayRules.size() <= 0) return false;

        for (ZyControlAdDelay rule : delayRules) {
            boolean blocked = false;
            Condition condition = rule.getCondition();
            if (condition != null) {
                blocked = checkCondition(context, condition, page, adType, level);
                if (!blocked) {
                    LogUtils.d("zy_control ad delay not in condition");
                    continue;
                }
            }

            boolean withinDelay = false;
            int time = rule.getTime();
            if (time > 0) {
                withinDelay = true;
                int intervalTime = (int) ((System.currentTimeMillis() - Constant.startAppTime) / 1000);
                // If the clock went backwards, the start time is reset. This call still uses the
                // negative interval, which is below any positive time, so the ad stays held.
                if (intervalTime < 0) {
                    Constant.startAppTime = System.currentTimeMillis();
                }
                if (intervalTime >= time) {
                    withinDelay = false;
                }
                if (withinDelay) {
                    LogUtils.d("zy_control time:" + time + " intervalTime:" + intervalTime);
                }
            }

            // the first rule that applies decides
            return withinDelay;
        }
        return false;
    }

    public static ZyControlAd getInstance() {
        return instance;
    }

    /**
     * 判断广告能不能展示: true when a delay, frequency or gap rule holds the ad back, and the
     * wrappers then report no ad.
     */
    boolean isControlled(Context context, ADOnlineConfig adConfig, String adType) {
        // Without control info nothing is ever held back.
        ZyControlDataBean.ZyAdControlInfo controlInfo = ControlInfoManager.getInstance().getControlInfo();
        if (controlInfo == null) return false;

        // With no config, rules see level 0 and an empty page, so any page_in list fails.
        int level = 0;
        String page = "";
        if (adConfig != null) {
            level = adConfig.getLevel();
            page = adConfig.getPage();
        }

        return checkAdControlled(context, controlInfo, adType, level, page);
    }

    /**
     * 判断广告是否需要关闭 加载
     */
    boolean isLoadClosed(ADOnlineConfig adConfig, String adType) {
        Application application = BaseAgent.getApplication();
        // Without an application the answer is "closed" even before control info is looked at.
        if (application == null) return true;

        ZyControlDataBean.ZyAdControlInfo controlInfo = ControlInfoManager.getInstance().getControlInfo();
        if (controlInfo == null) return false;

        int level = 0;
        String page = "";
        if (adConfig != null) {
            level = adConfig.getLevel();
            page = adConfig.getPage();
        }

        if (checkCloseLoadRules(application, controlInfo.getClose_load(), adType, level, page)) {
            LogUtils.d("zy_control closeLoad");
            return true;
        }

        return false;
    }
}
