package com.bytedance.sdk.openadsdk.core.webcache.log;

import com.bytedance.sdk.component.utils.Logger2;

/** The web cache's log lines, under one tag. */
public class CacheLogger {
    static final String TAG = "WebCache";

    public static void log(String message) {
        Logger2.log(TAG, message);
    }

    public static void error(String message) {
        Logger2.error(TAG, message);
    }
}
