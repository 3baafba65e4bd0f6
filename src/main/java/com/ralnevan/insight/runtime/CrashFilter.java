package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one kind of crash from flooding the collector: at most MAX_PER_DAY reports per key and
 * day. Counts are taken in memory and kept by save.
 */
public class CrashFilter {
    static final int MAX_PER_DAY = 3;
    private final SharedPreferences prefs;
    private final String day;
    private final Map<String, Integer> counts = new HashMap<>();

    public CrashFilter(Context context) {
        prefs = context.getSharedPreferences("insight_crash_filter", Context.MODE_PRIVATE);
        day = String.valueOf(System.currentTimeMillis() / (24L * 60 * 60 * 1000));
        if (!day.equals(prefs.getString("day", null))) {
            prefs.edit().clear().putString("day", day).apply();
        }
    }

    public boolean allow(String key) {
        Integer count = counts.get(key);
        if (count == null) {
            count = prefs.getInt(key, 0);
        }
        if (count >= MAX_PER_DAY) {
            return false;
        }
        counts.put(key, count + 1);
        return true;
    }

    public void save() {
        SharedPreferences.Editor editor = prefs.edit().putString("day", day);
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
