package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.prefs.PrefsImpl;
import com.bytedance.sdk.component.prefs.SharedPrefs;

/**
 * The SDK's own preferences file, where the times and counts of its ads (last show, last upload,
 * daily counts) are kept between starts.
 */
public class AdTimeStats {
    static final String PREFS_NAME = "tt_sdk_stats";

    public static SharedPrefs getInstance() {
        return PrefsImpl.getInstance(PREFS_NAME);
    }

    public static SharedPrefs getPrefs() {
        return getInstance();
    }

    public static SharedPrefs getStore() {
        return getInstance();
    }

    public static SharedPrefs getSharedPrefs() {
        return getInstance();
    }
}
