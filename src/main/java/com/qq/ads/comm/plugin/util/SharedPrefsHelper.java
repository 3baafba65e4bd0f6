/*
 * Wraps one private SharedPreferences file from the plugin's app context with typed get and put
 * helpers. The file is opened on first use and kept in a static field for later calls. Writes go
 * through apply, so they are committed asynchronously, while reads made afterwards still see the
 * new in-memory value.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class SharedPrefsHelper {
    /**
     * Stays null until the first getPrefs call, then holds the opened preferences.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * The first call needs PluginManager to already have an app context. Later calls return the
     * cached instance.
     */
    private static SharedPreferences getPrefs() {
        if (sharedPreferences == null) {
            sharedPreferences = PluginManager.getInstance().getAppContext().getSharedPreferences(decrypt_string.decrypt(new int[]{17345, 162, 174, 172, 239, 176, 176, 239, 164, 239, 178, 165, 170, 162, 174, 175, 167, 168, 166}), Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Each call opens a fresh editor, so every put or remove below applies only its own single
     * change.
     */
    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * The default is returned when the key is absent. A value stored under the key with another
     * type causes a ClassCastException.
     */
    public static int getIntPref(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putIntPref(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static long getLongPref(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void putLongPref(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static String getStringPref(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putStringPref(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static void removePref(String key) {
        getEditor().remove(key).apply();
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void putBooleanPref(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

}
