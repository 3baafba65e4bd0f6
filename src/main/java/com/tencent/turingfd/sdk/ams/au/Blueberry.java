package com.tencent.turingfd.sdk.ams.au;

import java.util.Map;

public class Blueberry {
    /**
     * Keeps the settings that came with a token in the settings cache, with the answer's extra
     * text as their value (Grape.currentValue, sent back with the next request). An answer without
     * settings leaves the cache as it is.
     */
    public static void update(Map<String, String> settings, String extra) {
        if (settings == null || settings.isEmpty()) {
            return;
        }
        CacheData data = new CacheData();
        data.value = extra;
        data.actions = settings;
        Grape.INSTANCE.save(data, true);
    }
}
