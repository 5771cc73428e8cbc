/*
 * Interstitial config; it adds nothing to ADOnlineConfig.
 */
package com.zy.advert.basics.extra;

import com.zy.advert.basics.configs.ADOnlineConfig;

public class ZyIntersInfoBean extends ADOnlineConfig {
}
