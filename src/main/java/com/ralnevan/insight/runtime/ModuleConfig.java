package com.ralnevan.insight.runtime;

/**
 * How often the settings of one key are fetched again: the server's value in ms, one hour by
 * default.
 */
public final class ModuleConfig {
    static final long DEFAULT_INTERVAL = 60L * 60 * 1000;

    private ModuleConfig() {
    }

    public static long getUploadInterval(String module) {
        int seconds = ExceptionRecorder.check(new String[]{"fetch_interval_" + module, "fetch_interval"});
        return seconds > 0 ? seconds * 1000L : DEFAULT_INTERVAL;
    }
}
