/*
 * Static wrapper over one private SharedPreferences file in the plugin's app context. Getters
 * return the stored value or the caller's default, and setters write through a new editor
 * committed asynchronously with apply. Every call looks the preferences up again through
 * PluginManager, so the app context must be available before any method runs.
 */
package com.qq.e.comm.plugin.edgeanalytics.cache2;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class SpCache {
    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void clear() {
        edit().clear().apply();
    }

    public static void remove(String key) {
        // Checking contains first avoids creating and applying an editor when the key is absent.
        if (getPrefs().contains(key)) {
            edit().remove(key).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    private static SharedPreferences.Editor edit() {
        return getPrefs().edit();
    }

    public static void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    /**
     * No instance is cached, so each read and each edit fetches the preferences anew.
     */
    private static SharedPreferences getPrefs() {
        return PluginManager.getInstance().getAppContext()
                .getSharedPreferences(decrypt_string.decrypt(new int[]{48761, 26, 22, 20, 87, 8, 8, 87, 28, 87, 28, 24, 26, 22, 23, 31, 16, 30}), Context.MODE_PRIVATE);
    }
}
