package com.valtevio.rhsdk.bean;

/**
 * Process-wide login state shared by YDSDK, YDUser and the channel. state runs 1 before a re-init,
 * 2 init started, 3 init done, 4 logged out, 5 login running, 6 logged in; it starts at 0.
 */
public class UConfigs {
    /**
     * A URL scheme that WebViewActivity hands to the app that owns it instead of loading it.
     */
    public static final String FLAG = "weixin://";

    public static int state = 0;

    /**
     * Failed logins in this process; above 3, YDUser stops logging in.
     */
    public static int loginErrorNum = 0;

    public static boolean isHWNewLogin = false;
}
