package com.bytedance.sdk.component.panglearmor;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * Holds the armor's latest score with the time it was received, and opens the armor's own
 * preference files.
 */
public class SoftDecTool {
    public static volatile double acs;
    public static volatile long acsTime;

    public static void ua(double score, long time) {
        acs = score;
        acsTime = time;
    }

    /**
     * Null while the SDK has no context yet.
     */
    public static SharedPreferences getSharedPreferences(String name) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
