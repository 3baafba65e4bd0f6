package com.bytedance.sdk.openadsdk.core;

/**
 * The text that goes with an ad load's error code to the listener and the load report.
 */
public class ErrorMessages {
    /** The server answered without an ad. */
    public static final int NO_AD = -3;
    /** The server's ad cannot be shown here. */
    public static final int AD_NOT_USABLE = -4;

    public static String getMessage(int code) {
        switch (code) {
            case NO_AD:
                return "no ad";
            case AD_NOT_USABLE:
                return "ad data not usable";
            default:
                return "error " + code;
        }
    }
}
