/*
 * Data part of the control response: a single ad_ctrl object whose nested ZyAdControlInfo sorts
 * the rules into four lists by kind, namely ad_delay, frequency, ad_gap and close_load. Each rule
 * bean carries its own Condition.
 */
package com.zy.advert.basics.configs.adconfigbean;

import java.util.ArrayList;

public class ZyControlDataBean {
    private ZyAdControlInfo ad_ctrl;

    public ZyAdControlInfo getAd_ctrl() {
        return ad_ctrl;
    }

    /** The ad server's control rules, each kind with its condition. */
    public static class ZyAdControlInfo {
        /**
         * Any list missing from the response stays null, so code reading these lists must check
         * each one.
         */
        private ArrayList<ZyControlAdDelay> ad_delay;
        private ArrayList<ZyControlFrequency> frequency;
        private ArrayList<ZyControlAdGap> ad_gap;
        private ArrayList<ZyControlCloseLoad> close_load;

        public ArrayList<ZyControlAdDelay> getAd_delay() {
            return ad_delay;
        }

        public ArrayList<ZyControlFrequency> getFrequency() {
            return frequency;
        }

        public ArrayList<ZyControlAdGap> getAd_gap() {
            return ad_gap;
        }

        public ArrayList<ZyControlCloseLoad> getClose_load() {
            return close_load;
        }
    }
}
