package com.qq.e.comm.plugin.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last load state recorded for each media URL, with the code of the ad kind it was loaded
 * for, kept for the process.
 */
public class ConfigCache {
    private static final ConfigCache INSTANCE = new ConfigCache();

    private final Map<String, String> states = new ConcurrentHashMap<>();

    public static ConfigCache getInstance() {
        return INSTANCE;
    }

    /** A null URL records nothing; a later record for the URL replaces the earlier one. */
    public void record(String url, int adTypeCode, String stateId) {
        if (url != null) {
            states.put(url, adTypeCode + ":" + stateId);
        }
    }

    /** The kind code and state last recorded for the URL, as "code:state", or null. */
    public String get(String url) {
        return url == null ? null : states.get(url);
    }
}
