package com.qq.e.comm.managers.status;

/**
 * Stand-in for the GDT ad SDK's status (a mediated network's SDK, outside code that is not part of
 * this build): it reports the version of the SDK present, and this stand-in is none of the real
 * versions.
 */
public final class SDKStatus {

    public static final String STAND_IN_VERSION = "0.0.0-stand-in";

    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return STAND_IN_VERSION;
    }
}
