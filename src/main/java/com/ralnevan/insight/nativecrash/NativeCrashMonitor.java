package com.ralnevan.insight.nativecrash;

/**
 * Native crash monitoring runs when the native library is loaded.
 */
public final class NativeCrashMonitor {
    private NativeCrashMonitor() {
    }

    public static boolean isStarted() {
        return NativeImpl.isLoaded();
    }
}
