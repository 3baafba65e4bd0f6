package com.bytedance.sdk.component.prefs;

import java.util.Map;
import java.util.Set;

/**
 * A named group of stored values, read and written key by key; PrefsImpl.getInstance hands out one
 * per group name.
 */
public interface SharedPrefs {
    void putInt(String key, int v);

    void putLong(String key, long v);

    void putFloat(String key, float v);

    void putBoolean(String key, boolean v);

    void putString(String key, String v);

    void putStringSet(String key, Set<String> v);

    int getInt(String key, int def);

    long getLong(String key, long def);

    float getFloat(String key, float def);

    boolean getBoolean(String key, boolean def);

    String getString(String key, String def);

    Set<String> getStringSet(String key, Set<String> def);

    Map<String, ?> getAll();

    void remove(String key);

    void clear();

    /** put and get under the value's own type, for callers that hold the value as it comes. */
    default void put(String key, int v) {
        putInt(key, v);
    }

    default void put(String key, long v) {
        putLong(key, v);
    }

    default void put(String key, float v) {
        putFloat(key, v);
    }

    default void put(String key, boolean v) {
        putBoolean(key, v);
    }

    default void put(String key, String v) {
        putString(key, v);
    }

    default String get(String key, String def) {
        return getString(key, def);
    }

    /** Drops every entry, so that what is put next is all the store holds. */
    default void flush() {
        clear();
    }
}
