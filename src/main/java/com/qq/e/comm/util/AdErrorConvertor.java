package com.qq.e.comm.util;

/** Turns the plugin's error codes into the errors the app is told of. */
public final class AdErrorConvertor {
    private AdErrorConvertor() {
    }

    /** The error for a code; its message names the code, as the plugin gives no other text for it. */
    public static AdError formatErrorCode(int errorCode) {
        return new AdError(errorCode, String.valueOf(errorCode));
    }
}
