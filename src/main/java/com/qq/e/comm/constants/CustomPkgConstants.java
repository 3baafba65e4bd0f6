package com.qq.e.comm.constants;

/** The constants that a custom build of the shell sets. This build sets no asset XOR key. */
public final class CustomPkgConstants {
    private static final String ASSET_PLUGIN_XOR_KEY = "";

    private CustomPkgConstants() {
    }

    /** The key the bundled plugin asset is XOR-ed with; empty when it is stored as it is. */
    public static String getAssetPluginXorKey() {
        return ASSET_PLUGIN_XOR_KEY;
    }

    /** The custom build's ad activity; null in this build, which keeps the shell's own names. */
    public static String getADActivityName() {
        return null;
    }

    public static String getPortraitADActivityName() {
        return null;
    }

    public static String getLandscapeADActivityName() {
        return null;
    }

    /** The custom build's download service; null in this build. */
    public static String getDownLoadServiceName() {
        return null;
    }
}
