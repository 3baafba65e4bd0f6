/*
 * Stand-in for UMeng's analytics configuration (com.umeng.commonsdk, served by no reachable
 * registry): the members the app calls. It keeps the state they set; no data leaves the device.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static boolean initialized;
    private static boolean policyGranted;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        log("preInit " + key + " " + channelName);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
        log("init " + appKey + " " + channel + " type " + deviceType);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static String getAppkey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.i("UMConfigure", message);
        }
    }
}
