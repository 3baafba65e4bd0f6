package com.qq.e.comm.managers.status;

/**
 * The network shell's status: the shell's own version, the version of the plugin bundled in its
 * assets, and the version of the plugin that runs, which the plugin's runtime records when it
 * starts.
 */
public final class SDKStatus {
    private static final String SDK_VERSION = "1.0.0";
    private static final int BUILD_IN_PLUGIN_VERSION = 1;
    private static volatile int pluginVersion = BUILD_IN_PLUGIN_VERSION;

    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static int getBuildInPluginVersion() {
        return BUILD_IN_PLUGIN_VERSION;
    }

    /** The running plugin's version; the bundled plugin's before the runtime has started. */
    public static int getPluginVersion() {
        return pluginVersion;
    }

    public static void setPluginVersion(int version) {
        pluginVersion = version;
    }
}
