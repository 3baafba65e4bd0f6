package com.ralnevan.insight.fileutil;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        if (name == null || name.isEmpty()) {
            name = context.getPackageName();
        }
        return name;
    }

    /**
     * The main process carries the package's name.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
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
     * Adds the device's and the process's memory state under "memory_info".
     */
    public static void putMemoryInfo(Context context, JSONObject json) {
        JSONObject memory = new JSONObject();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                memory.put("avail_mem", info.availMem);
                memory.put("total_mem", info.totalMem);
                memory.put("low_mem", info.lowMemory);
            }
            Runtime runtime = Runtime.getRuntime();
            memory.put("heap_used", runtime.totalMemory() - runtime.freeMemory());
            memory.put("heap_max", runtime.maxMemory());
            memory.put("native_heap", Debug.getNativeHeapAllocatedSize());
            json.put("memory_info", memory);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Asks the system up to attempts times, 500 ms apart, for this process's ANR state.
     */
    public static ActivityManager.ProcessErrorStateInfo waitForProcessErrorState(Context context, int attempts) {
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
                SystemClock.sleep(500);
            }
        }
        return null;
    }
}
