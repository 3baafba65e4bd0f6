package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * What the download events report about the device: its ROM properties, and whether it looks
 * rooted, hooked, debugged or built with test keys.
 */
public class EnvironmentCheck {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    public static String getRomInfo() {
        return RomDetector.getManufacturer();
    }

    public static String getPropKey() {
        return RomDetector.getRomType();
    }

    public static String getPropRoot() {
        return RomDetector.getDisplayVersion();
    }

    public static String getPropValue() {
        return RomDetector.getRomPropValue();
    }

    public static String getPropName() {
        return RomDetector.getRomVersionName();
    }

    /**
     * Rooted: an su binary in one of the usual places.
     */
    public static boolean isDeviceRisky(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A hooking framework's bridge class can be loaded.
     */
    public static boolean isHookDetected() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, EnvironmentCheck.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The app is debuggable or runs on an emulator.
     */
    public static boolean isEnvironmentRisky(Context context) {
        return RiskDetector.isDebuggable(context) || Build.FINGERPRINT == null || Build.FINGERPRINT.startsWith("generic");
    }

    /**
     * The system was built with test keys.
     */
    public static boolean isSystemTampered() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
