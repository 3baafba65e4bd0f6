package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.insight.AppContext;

/**
 * The SDK's small persistent values.
 */
public final class SpUtil {
    private static volatile SpUtil instance;
    private final SharedPreferences prefs;

    private SpUtil(Context context) {
        prefs = context.getSharedPreferences("insight_prefs", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public String getDeviceUuid(String defaultValue) {
        return prefs.getString("device_uuid", defaultValue);
    }

    public void setDeviceUuid(String uuid) {
        prefs.edit().putString("device_uuid", uuid).apply();
    }
}
