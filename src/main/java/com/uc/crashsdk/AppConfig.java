package com.uc.crashsdk;

import android.app.ActivityManager;
import android.content.Context;

import com.uc.crashsdk.net.CrashFileUtils;
import com.uc.crashsdk.net.MessageDispatcher;
import com.uc.crashsdk.net.TaskRunnable;

import java.io.File;

/**
 * The app's identity as the SDK sees it, its directories, and the runtime info file that is
 * rewritten while the app runs so that a crash log can say what the app was doing.
 */
public final class AppConfig {
    public static String extraValue = "";
    public static String mainProcessName;
    public static String sProductTag = "";
    public static String sProductName;
    /**
     * The trace directory, set when it is created.
     */
    public static String configValue;
    private static volatile boolean infoUpdateStopped = true;

    static {
        Context context = CrashFileUtils.getContext();
        if (context != null) {
            mainProcessName = context.getPackageName();
            sProductName = context.getPackageName();
        }
    }

    private AppConfig() {
    }

    /**
     * Passing false starts the periodic runtime info update, true stops it.
     */
    public static void setDebugFlag(boolean stopped) {
        infoUpdateStopped = stopped;
        if (!stopped) {
            MessageDispatcher.post(1, new TaskRunnable(201));
        }
    }

    /**
     * The app's version name; the version logs are filed under when the host gives none.
     */
    public static String getAppLogPath() {
        try {
            Context context = CrashFileUtils.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable t) {
            CrashFileUtils.handleException(t);
            return "";
        }
    }

    public static String getLogPath() {
        return CrashSdkConfig.getCrashLogsPath();
    }

    static File getInfoFile() {
        return new File(CrashSdkConfig.getTagFilesPath(), CrashStateManager.getProcessTag() + ".info");
    }

    /**
     * Rewrites the runtime info file: time, foreground state, memory and battery.
     */
    public static void updateState(boolean periodic) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        try {
            ActivityManager am = (ActivityManager) CrashFileUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memory);
        } catch (Throwable t) {
            CrashFileUtils.handleException(t);
        }
        String info = "time=" + System.currentTimeMillis()
                + "\nperiodic=" + periodic
                + "\nforeground=" + CrashStateManager.isForegroundOnly()
                + "\navail_mem=" + memory.availMem
                + "\nlow_mem=" + memory.lowMemory
                + "\nbattery=" + CrashDispatcher.getBatteryLevel() + "\n";
        CrashStateManager.ensureBaseDir();
        CrashFileUtils.writeFile(getInfoFile(), info);
    }

    /**
     * 201 is the periodic update, which reposts itself every mInfoUpdateInterval seconds until
     * stopped; 202 updates once.
     */
    public static void handleTask(int code) {
        if (code == 201) {
            int interval = CrashSdkConfig.getInfoUpdateInterval();
            if (infoUpdateStopped || interval <= 0) {
                return;
            }
            updateState(true);
            MessageDispatcher.postDelayed(1, new TaskRunnable(201), interval * 1000L);
        } else if (code == 202) {
            updateState(false);
        }
    }

    public static void initAppDirs() {
        new File(CrashSdkConfig.getTagFilesPath()).mkdirs();
    }

    public static void initCrashDirs() {
        new File(CrashSdkConfig.getCrashLogsPath()).mkdirs();
    }

    public static void initReportDirs() {
        if (CrashSdkConfig.isBackupLogs()) {
            new File(CrashSdkConfig.getLogsBackupPath()).mkdirs();
        }
    }

    public static void initTraceDirs() {
        File traces = new File(CrashSdkConfig.getTagFilesPath(), "traces");
        traces.mkdirs();
        configValue = traces.getAbsolutePath();
    }

    public static String getVersionInfo() {
        return CrashSdkConfig.getVersion() + "/" + CrashSdkConfig.getSubVersion() + "/" + CrashSdkConfig.getBuildId();
    }

    /**
     * This part of the report key.
     */
    public static byte[] getKeyPart() {
        return new byte[]{0, 0, 0, 0};
    }
}
