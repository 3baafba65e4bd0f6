package com.bytedance.sdk.openadsdk.tools;

import com.bytedance.sdk.openadsdk.core.AdTimeStats;

/**
 * Keeps the last value of each numbered piece of runtime information (7 is the web views' user
 * agent) in the SDK's stats preferences, where later starts find it.
 */
public class InfoRecorder {

    public static void record(int id, String value) {
        AdTimeStats.getInstance().putString("info_" + id, value);
    }
}
