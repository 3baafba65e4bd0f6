/*
 * Keeps boolean flags per key in a SharedPrefs store as JSON records holding the value as text and
 * the write time in milliseconds, and serves them back filtered by age. saveValue writes a record
 * and sets loaded. getAll reloads through loadValid only while loaded is set, then clears it and
 * serves copies of memory until the next save. loadValid also deletes records past a fixed age
 * limit, and getIfFresh checks one key directly in storage without touching memory.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class BooleanCache {

    /**
     * Opened once by CacheFactory under a decoded name; each stored value is a JSON string written
     * by saveValue.
     */
    private static final SharedPrefs storage = CacheFactory.create(decrypt_string.decrypt(new int[]{
            40961,
            117,
            117,
            94,
            114,
            98,
            105,
            100,
            108,
            100,
            94,
            98,
            105,
            100,
            98,
            106,
            94,
            109,
            104,
            114,
            117,
            94,
            98,
            96,
            98,
            105,
            100
    }), true);
    /**
     * Set means memory may lag behind storage and the next getAll must reload; it starts set so
     * the first getAll reads storage.
     */
    private static AtomicBoolean loaded = new AtomicBoolean(true);
    /**
     * Holds the last loadValid result and is cleared and refilled in place on each reload; getAll
     * hands out HashMap copies of it.
     */
    public static volatile Map<String, Boolean> memory = new ConcurrentHashMap<>();

    public static void saveValue(String key, Boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String valueString;
            // A null value is stored as a decoded marker; parseBoolean later yields true only for
            // "true" ignoring case, and false for any other text.
            if (value == null) {
                valueString = decrypt_string.decrypt(new int[]{31625});
            } else {
                valueString = value.toString();
            }
            JSONObject cacheObject = new JSONObject();
            String valueKey = decrypt_string.decrypt(new int[]{32523, 125, 106, 103, 126, 110});
            cacheObject.put(valueKey, valueString);
            String timestampKey = decrypt_string.decrypt(new int[]{13872, 68, 89, 93, 85});
            cacheObject.put(timestampKey, System.currentTimeMillis());
            storage.putString(key, cacheObject.toString());
            // Setting the flag under the class lock waits out a running reload, so getAll cannot
            // clear the flag for a load that read storage before this write.
            synchronized (BooleanCache.class) {
                loaded.set(true);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * While loaded is clear the memory copy is returned and maxAge is ignored, so a later call
     * with a smaller maxAge gets the earlier reload's entries until saveValue runs. The second
     * check inside the lock lets only one thread reload; any exception yields an empty map.
     */
    public static Map<String, Boolean> getAll(long maxAge) {
        try {
            if (!loaded.get()) {
                return new HashMap<>(memory);
            }
            synchronized (BooleanCache.class) {
                if (!loaded.get()) {
                    return new HashMap<>(memory);
                }
                Map<String, Boolean> result = loadValid(maxAge);
                loaded.set(false);
                return result;
            }
        } catch (Throwable ignored) {
            return new HashMap<>();
        }
    }

    public static Map<String, Boolean> loadValid(long maxAge) {
        Map<String, Boolean> resultMap = new HashMap<>();
        try {
            Map<String, ?> stored = storage.getAll();
            if (stored == null || stored.isEmpty()) {
                return resultMap;
            }
            for (Map.Entry<String, ?> entry : stored.entrySet()) {
                // A record that is not JSON with a long timestamp throws and ends the loop: the
                // map built so far is returned and memory is left unchanged.
                JSONObject cacheObject = new JSONObject(entry.getValue().toString());
                String timestampKey = decrypt_string.decrypt(new int[]{31884, 248, 229, 225, 233});
                long timestamp = cacheObject.getLong(timestampKey);
                long elapsed = System.currentTimeMillis() - timestamp;
                String key = entry.getKey();
                // 超过 3 天的记录直接删除
                if (elapsed > 259200000L) {
                    removeEntry(key);
                    continue;
                }
                if (elapsed > maxAge) continue;
                String valueKey = decrypt_string.decrypt(new int[]{53317, 51, 36, 41, 48, 32});
                Object rawValue = cacheObject.get(valueKey);
                resultMap.put(key, Boolean.parseBoolean(rawValue.toString()));
            }
            if (memory == null) {
                memory = new ConcurrentHashMap<>();
            } else {
                memory.clear();
            }
            memory.putAll(resultMap);
        } catch (Throwable ignored) {
        }
        return resultMap;
    }

    /**
     * Returns null for an empty key, a missing or unparseable record, an age above maxAge, or any
     * error.
     */
    public static Boolean getIfFresh(String key, long maxAge) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            JSONObject cacheObject = readJson(key);
            if (cacheObject == null) {
                return null;
            }
            String timestampKey = decrypt_string.decrypt(new int[]{6434, 86, 75, 79, 71});
            long timestamp = cacheObject.getLong(timestampKey);
            long elapsed = System.currentTimeMillis() - timestamp;
            if (elapsed > maxAge) {
                return null;
            }
            String valueKey = decrypt_string.decrypt(new int[]{63031, 65, 86, 91, 66, 82});
            String valueStr = cacheObject.getString(valueKey);
            return Boolean.parseBoolean(valueStr);
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static void removeEntry(String key) {
        storage.remove(key);
    }

    private static JSONObject readJson(String key) {
        String defaultValue = decrypt_string.decrypt(new int[]{47358});
        String jsonString = storage.getString(key, defaultValue);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return new JSONObject(jsonString);
        } catch (Throwable ignored) {
        }
        return null;
    }

    private BooleanCache() {
    }
}
