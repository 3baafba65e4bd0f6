package com.ralnevan.insight.runtime;

import android.app.ActivityManager;
import android.content.Context;

import com.ralnevan.insight.AppContext;

import org.json.JSONArray;

import java.util.List;

/**
 * The app's processes running now, the crashed one first when it still runs.
 */
public final class ProcessHistory {
    private ProcessHistory() {
    }

    public static JSONArray collect(String processName) {
        JSONArray names = new JSONArray();
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return names;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(processName)) {
                names.put(info.processName);
            }
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (!info.processName.equals(processName)) {
                names.put(info.processName);
            }
        }
        return names;
    }
}
