package com.ralnevan.insight.fileutil;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getCpuCount() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
