package com.qq.e.comm.plugin.adload2;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The downloaded apps that were opened through an app link in this process, by their task's key,
 * with the time they were opened (flow.ApkIntentHelper registers them once such an app starts).
 */
public class AuthSession {
    private static final Map<String, Long> sessions = Collections.synchronizedMap(new HashMap<String, Long>());

    public static void register(String key) {
        if (!TextUtils.isEmpty(key)) {
            sessions.put(key, System.currentTimeMillis());
        }
    }
}
