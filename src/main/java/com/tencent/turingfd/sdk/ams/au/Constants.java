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
    /** The field of the PackageManager implementation that holds its binder to the system. */
    public static final int PM_FIELD_NAME = 4;
    /** Read once when Bennet loads; not known from its caller, which discards it. */
    public static final int PRELOAD_KEY = 5;
    /** The TCP socket table that Cepheus reads. */
    public static final int SCAN_FILE = 6;
    /** The values Bennet sends before the cache has loaded; not known from the callers. */
    public static final int FALLBACK_PRIMARY = 7;
    public static final int FALLBACK_SECONDARY = 8;
    /** The permission for the ad services' id that ServiceProbe reads. */
    public static final int PERMISSION = 9;
    /** The manifest entry that configures the ad services in place of that permission. */
    public static final int META_DATA = 10;
    /** The permission that feature 136 reports; not known from its caller. */
    public static final int THIRD_PERMISSION = 11;

    private static final String[] VALUES = {"/proc/self/maps", null, null, null, "mPM", null, "/proc/net/tcp",
            null, null, "android.permission.ACCESS_ADSERVICES_AD_ID", "android.adservices.AD_SERVICES_CONFIG", null};

    private Constants() {
    }

    public static String decode(int id) {
        return VALUES[id];
    }
}
