package com.bytedance.sdk.component.panglearmor;

import android.view.MotionEvent;

/**
 * Stand-in for the armor module's entry (a native library that is not in the tree). It keeps the
 * settings it was started with, so the network sees that the armor was started; as on a device
 * where the native part did not load, it makes no token or value, ignores the touch and time
 * events it would learn from, and answers each query with the caller's default.
 */
public class SdkContext {
    private static volatile ArmorConfig config;

    public static void init(ArmorConfig armorConfig) {
        config = armorConfig;
    }

    /** The settings of the last init, null before it. */
    public static ArmorConfig getConfig() {
        return config;
    }

    public static String getVersion() {
        return config == null ? null : config.version;
    }

    public static String getToken() {
        return null;
    }

    public static String getValue(String key, long time, int type, boolean refresh) {
        return null;
    }

    public static void onTouchEvent(MotionEvent event) {
    }

    public static void onTimeEvent(long time, int type) {
    }

    public static String query(String key, String defaultValue) {
        return defaultValue;
    }
}
