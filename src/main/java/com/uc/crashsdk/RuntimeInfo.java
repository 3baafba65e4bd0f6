package com.uc.crashsdk;

import android.os.Build;

/**
 * Facts about the device and the region the SDK reports from.
 */
public final class RuntimeInfo {
    private static volatile Boolean alternateRegion;

    private RuntimeInfo() {
    }

    /**
     * True for an international build, which reports to the international hosts. Read once until
     * the switch changes.
     */
    public static boolean isAlternateRegion() {
        Boolean value = alternateRegion;
        if (value == null) {
            value = CrashSdkConfig.isInternational();
            alternateRegion = value;
        }
        return value;
    }

    public static void resetRegion() {
        alternateRegion = null;
    }

    public static String getDeviceInfo() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT + "/" + abi;
    }
}
