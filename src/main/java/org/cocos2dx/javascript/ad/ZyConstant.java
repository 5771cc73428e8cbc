/*
 * Holds build-wide settings: the debug flag, the test server choice, the channel number and SDK
 * keys, plus level and page as public mutable statics any class can change.
 */
package org.cocos2dx.javascript.ad;

import com.zy.advert.basics.extra.ServerType;

public class ZyConstant {

    public static final boolean DEBUG = true;
    public static final ServerType SERVER_TYPE =  ServerType.TEST;
    public static final int CHANEL = 50001;
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String FLY_KEY = "YOUR_FLY_KEY";

    public static final String UM_APP_KEY = "YOUR_UM_APP_KEY";
    public static final String UM_MSG_KEY = "YOUR_UM_MSG_KEY";

    public static int level = 0;
    public static String page;
}
