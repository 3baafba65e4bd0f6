package com.bytedance.appinit.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserManager;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Device, process and package facts the reports carry.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * Polls the system's list of processes in an error state up to attempts times, 200 ms apart,
     * and returns the first ANR entry of this process, or null.
     */
    public static ActivityManager.ProcessErrorStateInfo getProcessErrorState(Context context, int attempts) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        for (int i = 0; i < attempts; i++) {
            List<ActivityManager.ProcessErrorStateInfo> states = am.getProcessesInErrorState();
            if (states != null) {
                for (ActivityManager.ProcessErrorStateInfo info : states) {
                    if (info.pid == Process.myPid()
                            && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        return info;
                    }
                }
            }
            if (i + 1 < attempts) {
                SystemClock.sleep(200);
            }
        }
        return null;
    }

    public static JSONObject describe(Context context) {
        JSONObject device = new JSONObject();
        try {
            device.put("model", Build.MODEL);
            device.put("brand", Build.BRAND);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("os_version", Build.VERSION.RELEASE);
            device.put("os_api", Build.VERSION.SDK_INT);
            device.put("package", context.getPackageName());
            device.put("version_name", getVersionName(context));
            device.put("version_code", getVersionCode(context));
        } catch (JSONException ignored) {
        }
        return device;
    }

    /**
     * True when one of this app's processes is shown to the user.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Adds the device's memory state to the report.
     */
    public static void appendInfo(Context context, JSONObject json) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || json == null) {
            return;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memory);
        try {
            json.put("avail_mem", memory.availMem);
            json.put("total_mem", memory.totalMem);
            json.put("low_mem", memory.lowMemory);
            json.put("java_heap_used", Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Reports cannot be stored before the user unlocks the device, so the component waits.
     */
    public static boolean isBlocked(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return userManager != null && !userManager.isUserUnlocked();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getSecondaryId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable t) {
            return null;
        }
    }
}
