/*
 * Keeps one PluginService instance per key in a static ConcurrentHashMap shared across the
 * process. A key is a prefix chosen by service type plus the caller's base key, so one base key
 * can hold one instance of each known type. get builds the instance by reflection on first use,
 * and later calls return the cached one. remove drops the entry so the next get builds a fresh
 * instance. reportUsage sends a stat event that codes the type and a global activity flag.
 */
package com.qq.e.comm.plugin.runtime.registry;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.concurrent.ConcurrentHashMap;

public class PluginRegistry {
    private static final ConcurrentHashMap<String, PluginService> plugins = new ConcurrentHashMap<>();
    private static final String TAG = "com.qq.e.comm.plugin.d0.b.e";

    public PluginRegistry() {
    }

    public static <T extends PluginService> T get(String baseKey, Class<T> clazz) {
        return getOrCreate(baseKey, clazz, true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends PluginService> T getOrCreate(String baseKey, Class<T> clazz, boolean create) {
        String key = keyFor(clazz, baseKey);
        ConcurrentHashMap<String, PluginService> registry = plugins;
        PluginService service = registry.get(key);
        if (service == null && create) {
            try {
                StringBuilder message = new StringBuilder();
                String tag = TAG;
                Logger2.log(tag, message.append(decrypt_string.decrypt(new int[]{53524, 93, 86, 102, 125, 112, 115, 113, 52, 101101, 89461, 99087, 102382, 56, 52, 127, 113, 109, 52, 41, 52})).append(key).toString());
                // Class.forName on clazz's own name resolves that same class, and newInstance
                // needs an accessible no-arg constructor. Any failure, including a bad cast, is
                // caught and logged, and service then stays null and is returned as null.
                Class<?> serviceClass = Class.forName(clazz.getName());
                service = (PluginService) serviceClass.newInstance();
                registry.putIfAbsent(key, service);
                // another thread may have registered an instance first
                service = registry.get(key);
            } catch (Throwable error) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{64380, 27, 25, 8, 62, 14, 21, 24, 27, 25, 92, 25, 14, 14, 19, 14}), error);
            }
        }

        return (T) service;
    }

    private static <T extends PluginService> String keyFor(Class<T> clazz, String baseKey) {
        String prefix;
        // Every type other than the three known service classes shares one fallback prefix. For
        // those types, only the base key separates entries.
        if (AdService.class.equals(clazz)) {
            prefix = decrypt_string.decrypt(new int[]{25057, 128, 136});
        } else if (SecondaryService.class.equals(clazz)) {
            prefix = decrypt_string.decrypt(new int[]{16807, 193, 212});
        } else if (TertiaryService.class.equals(clazz)) {
            prefix = decrypt_string.decrypt(new int[]{27669, 125, 108});
        } else {
            prefix = decrypt_string.decrypt(new int[]{64430});
        }

        return prefix + baseKey;
    }

    public static <T extends PluginService> void reportUsage(Class<T> type) {
        int serviceClassId;
        // Codes 1 to 3 mark the known service types and 0 any other type. The flag is sent as 1 or
        // 0 in event 1130037.
        if (AdService.class.equals(type)) {
            serviceClassId = 1;
        } else if (SecondaryService.class.equals(type)) {
            serviceClassId = 2;
        } else if (TertiaryService.class.equals(type)) {
            serviceClassId = 3;
        } else {
            serviceClassId = 0;
        }

        boolean activityFlag = ActivityUtil.isGlobalFlagOn();
        StatReporter.report(1130037, null, serviceClassId, activityFlag ? 1 : 0, null);
    }

    public static <T extends PluginService> void remove(String baseKey, Class<T> clazz) {
        String key = keyFor(clazz, baseKey);
        plugins.remove(key);
    }
}
