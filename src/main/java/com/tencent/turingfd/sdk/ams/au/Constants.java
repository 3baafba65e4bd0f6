package com.tencent.turingfd.sdk.ams.au;

/**
 * Built-in settings of the client, each read by its id through decode. A setting with no built-in
 * value gives null.
 */
public final class Constants {
    /** The file that lists the process's mapped paths, one per line. */
    public static final int PATH_LIST_FILE = 0;
    /** The default list of ids used before the cache has loaded. */
    public static final int DEFAULT_ID_LIST = 1;
    /** The default set of ids used before the cache has loaded. */
    public static final int DEFAULT_ID_SET = 2;
    /** The name of the settings cache. */
    public static final int CACHE_NAME = 3;

    private static final String[] VALUES = {"/proc/self/maps", null, null, null};

    private Constants() {
    }

    public static String decode(int id) {
        return VALUES[id];
    }
}
