package com.qq.e.comm.plugin.charset;

/**
 * The defaults of the settings that the network layer and the caches read when the server sends
 * none: switches off, the first group, and the cache's limit, threshold and interval.
 */
public final class Constants {
    public static final int DEFAULT_ENABLE = 0;
    public static final int DEFAULT_SWITCH = 0;
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_GROUP = 0;
    public static final int DEFAULT_SUB_GROUP = 0;
    public static final int DEFAULT_LIMIT = 10;
    public static final int DEFAULT_THRESHOLD = 60;
    public static final int DEFAULT_INTERVAL = 30;

    private Constants() {
    }
}
