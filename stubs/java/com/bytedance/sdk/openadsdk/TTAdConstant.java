/* Stand-in for the TT ad network SDK (an ad service, not served): its orientation constants. */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
}
