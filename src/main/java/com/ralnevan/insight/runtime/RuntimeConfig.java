package com.ralnevan.insight.runtime;

/**
 * Whether uploads filter every crash, as after a restart, comes from the server's settings.
 */
public final class RuntimeConfig {
    private RuntimeConfig() {
    }

    public static boolean isReady() {
        return ExceptionRecorder.isActive();
    }

    public static boolean isEnabled() {
        return ExceptionRecorder.check(new String[]{"filter_all_crashes"}) == 1;
    }
}
