package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Config values the server handed out, kept in the SDK's preferences so they outlive the process.
 */
public class ConfigManager {

    private static final String PREFS = "vivo_ad_config";
    private static final String KEY_ENABLED = "ad_enabled";
    private static final String KEY_CACHE = "cache_value";
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    /** Whether the server lets ads show at all; on until it says otherwise. */
    public boolean isEnabled() {
        return getInt(KEY_ENABLED, 1) == 1;
    }

    /** The cache policy value sent back with each ad request; 0 until the server sets one. */
    public int getCacheValue() {
        return getInt(KEY_CACHE, 0);
    }
}
