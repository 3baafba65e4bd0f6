package com.bytedance.sdk.openadsdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;

import java.io.File;

/**
 * The device's memory, storage and processors.
 */
public class HardwareInfo {

    private static ActivityManager.MemoryInfo memoryInfo() {
        Context context = AppContext.getContext();
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }

    /** The device's RAM in bytes; -1 when unknown. */
    public static long getMemoryTotal() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info == null ? -1 : info.totalMem;
    }

    /** The RAM free now, in bytes; -1 when unknown. */
    public static long getMemoryAvailable() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info == null ? -1 : info.availMem;
    }

    /** Free bytes of the data partition. */
    public static long getRomAvailable() {
        return available(Environment.getDataDirectory());
    }

    /** The device's whole storage in KB, as text. */
    public static String getStorageTotal() {
        return String.valueOf(AdUtils2.getTotalStorageBytes() / 1024);
    }

    /** Free bytes where the app keeps its files. */
    public static long getStorageAvailable(Context context) {
        return context == null ? -1 : available(context.getFilesDir());
    }

    /** Used bytes where the app keeps its files. */
    public static long getStorageUsage(Context context) {
        if (context == null) {
            return -1;
        }
        return getStorageSize(context) - getStorageAvailable(context);
    }

    /** Size in bytes of the storage where the app keeps its files. */
    public static long getStorageSize(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            return new StatFs(context.getFilesDir().getPath()).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static int getCpuCount(Context context) {
        return AdUtils2.getCpuCoreCount();
    }

    private static long available(File dir) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
