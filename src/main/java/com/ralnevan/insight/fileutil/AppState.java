package com.ralnevan.insight.fileutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class AppState {
    private AppState() {
    }

    /**
     * True while this process is visible to the user or runs a foreground service.
     */
    public static boolean isActive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE;
            }
        }
        return false;
    }
}
