package com.bytedance.apm.crash.infra;

/**
 * Which monitors are running, as a bit mask: each monitor adds its bit when it starts, and reports
 * carry the mask.
 */
public final class SchedulerConfig {
    private static volatile long level;

    private SchedulerConfig() {
    }

    public static synchronized void setLevel(long bits) {
        level |= bits;
    }

    public static long getLevel() {
        return level;
    }
}
