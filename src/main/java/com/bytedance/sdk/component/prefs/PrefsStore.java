/*
 * Reads and writes Android SharedPreferences files by name, with an in-memory cache of values for
 * each file in front of them. putValue skips a write when the cached value is equal, then applies
 * the change and caches it. getStringValue checks the cache first and otherwise calls loadValue,
 * which dispatches on a type name. The cache is held through a soft reference, so the garbage
 * collector may drop it, and cacheValue rebuilds it. The cache is reached only from the
 * class-synchronized methods putValue, getStringValue, removeValue and clearAll.
 */
package com.bytedance.sdk.component.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PrefsStore {

    // In-memory cache of values per preferences file
    private static SoftReference<ConcurrentHashMap<String, Map<String, Object>>> cache = null;

    /**
     * Returns null for a null context. Most callers check for this and fall back to a default or
     * do nothing.
     */
    private static SharedPreferences getPreferences(Context context, String grp) {
        if (context != null) {
            String name = getPrefsName(grp);
            return context.getSharedPreferences(name,
                    Context.MODE_PRIVATE);
        }
        return null;
    }


    /**
     * The same resolved name serves as the file name and as the cache key, so the file and its
     * cache entry stay paired.
     */
    private static String getPrefsName(String grp) {
        return TextUtils.isEmpty(grp) ? decrypt_string.decrypt(new int[]{24780,191,188,164,169,160,188,169,190,147,184,184,163,188,169,162,173,168,191,168,167}) : grp;
    }

    /**
     * A cleared reference, a file with no cached map and an absent key all return null, so a
     * cached null looks like a miss.
     */
    private static Object getCachedValue(String grp, String key) {
        SoftReference<ConcurrentHashMap<String, Map<String, Object>>> ref = cache;
        if (ref != null) {
            ConcurrentHashMap<String, Map<String, Object>> groups = ref.get();
            if (groups != null) {
                Map<String, Object> map = groups.get(getPrefsName(grp));
                if (map != null) {
                    return map.get(key);
                }
            }
        }
        return null;
    }

    /**
     * If the old cache was collected, this creates a new outer map and soft reference, then adds a
     * plain HashMap for the file when none exists.
     */
    private static void cacheValue(String grp, String key, Object value) {
        ConcurrentHashMap<String, Map<String, Object>> concurrentHashMap = cache == null ? null : cache.get();
        if (concurrentHashMap == null) {
            concurrentHashMap = new ConcurrentHashMap<String, Map<String, Object>>();
            cache = new SoftReference<>(concurrentHashMap);
        }
        String prefsName = getPrefsName(grp);
        if (concurrentHashMap.get(prefsName) == null) {
            concurrentHashMap.put(prefsName, new HashMap<String, Object>());
        }
        concurrentHashMap.get(prefsName).put(key, value);
    }

    private static void clearCache(String grp) {
        ConcurrentHashMap<String, Map<String, Object>> groups = cache == null ? null : cache.get();
        if (groups != null) {
            String prefsName = getPrefsName(grp);
            Map<String, Object> map = groups.get(prefsName);
            if (map != null) {
                map.clear();
            }
        }
    }

    /**
     * value must be non-null because equals is called on it. apply() commits in memory and writes
     * to disk asynchronously. A value of an unlisted type gets no put, but the empty edit is still
     * applied and the value is still cached.
     */
    static synchronized <T> void putValue(Context context, String grp, String key, T value) {
        SharedPreferences prefs = getPreferences(context, grp);
        if (prefs == null) {
            return;
        }
        if (value.equals(getCachedValue(grp, key))) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        editor.apply();
        cacheValue(grp, key, value);
    }

    /**
     * A null result is cached as null and therefore read back as a miss, so an absent key is
     * reloaded on every call and returned as the text null plus the suffix.
     */
    static synchronized String getStringValue(Context context, String grp, String key, String type) {
        Object cached = getCachedValue(grp, key);
        if (cached != null) {
            return cached + decrypt_string.decrypt(new int[]{24069});
        }
        Object result = loadValue(context, grp, key, type);
        cacheValue(grp, key, result);
        return result + decrypt_string.decrypt(new int[]{24069});
    }


    /**
     * The group is resolved to a file name once, and re-resolving that non-empty name later leaves
     * it unchanged. An absent key returns null before any type check. The type name is matched
     * case-insensitively, the first and last checks both read a string, and an unmatched type
     * returns null.
     */
    private static Object loadValue(Context context, String grp, String key, String type) {
        String prefsName = getPrefsName(grp);
        if (!contains(context, prefsName, key)) {
            return null;
        }
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{35474,225,230,224,251,252,245}))) {
            return readString(context, prefsName, key, null);
        }
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{7951,109,96,96,99,106,110,97}))) {
            return readBoolean(context, prefsName, key, false);
        }
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{14973,20,19,9}))) {
            return readInt(context, prefsName, key, 0);
        }
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{58275,207,204,205,196}))) {
            return readLong(context, prefsName, key, 0L);
        }
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{55973,195,201,202,196,209}))) {
            return readFloat(context, prefsName, key, 0F);
        }
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{34145,18,21,19,8,15,6,62,18,4,21}))) {
            return readString(context, prefsName, key, null);
        }
        return null;
    }

    private static String readString(Context context, String grp, String key, String def) {
        SharedPreferences prefs = getPreferences(context, grp);
        if (prefs == null) {
            return def;
        }
        return prefs.getString(key, def);
    }

    private static int readInt(Context context, String grp, String key, int def) {
        SharedPreferences prefs = getPreferences(context, grp);
        if (prefs == null) {
            return def;
        }
        return prefs.getInt(key, def);
    }

    private static float readFloat(Context context, String grp, String key, float def) {
        SharedPreferences prefs = getPreferences(context, grp);
        if (prefs == null) {
            return def;
        }
        return prefs.getFloat(key, def);
    }

    private static boolean readBoolean(Context context, String grp, String key, boolean def) {
        SharedPreferences prefs = getPreferences(context, grp);
        if (prefs == null) {
            return def;
        }
        return prefs.getBoolean(key, def);
    }

    private static long readLong(Context context, String grp, String key, long def) {
        SharedPreferences prefs = getPreferences(context, grp);
        if (prefs == null) {
            return def;
        }
        return prefs.getLong(key, def);
    }

    /**
     * Bypasses the cache and reads the file directly. Returns false when there is no context.
     */
    static boolean contains(Context context, String grp, String key) {
        SharedPreferences prefs = getPreferences(context, grp);
        if (prefs != null) {
            return prefs.contains(key);
        }
        return false;
    }

    /**
     * Removes the key from the file first, then from that file's cached map. A missing or empty
     * cached map ends the method early, and any Throwable is swallowed.
     */
    static synchronized void removeValue(Context context, String grp, String key) {
        try {
            SharedPreferences prefs = getPreferences(context, grp);
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
            if (cache != null && cache.get() != null) {
                String prefsName = getPrefsName(grp);
                if (TextUtils.isEmpty(prefsName)) {
                    return;
                }
                Map<String, Object> map = cache.get().get(prefsName);
                if (map == null || map.size() == 0) {
                    return;
                }
                map.remove(key);
                if (cache != null && cache.get() != null) {
                    cache.get().put(prefsName, map);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Clears every key in the file and empties its cached map. The preferences object is used
     * without a null check, so a non-null context is required.
     */
    static synchronized void clearAll(Context context, String grp) {
        SharedPreferences prefs = getPreferences(context, grp);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        clearCache(grp);
    }

    /**
     * Reads the file directly, skipping the cache. Like clearAll, it needs a non-null context.
     */
    static Map<String, ?> getAllValues(Context context, String grp) {
        return getPreferences(context, grp).getAll();
    }
}
