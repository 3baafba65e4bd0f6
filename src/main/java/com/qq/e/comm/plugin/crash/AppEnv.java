package com.qq.e.comm.plugin.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.File;

/**
 * What the crash report says about the app: its context, ids, versions, the process start time,
 * where reports are kept and where they are sent. There is no built-in upload address: the system
 * property REPORT_URL_PROPERTY sets it.
 */
public final class AppEnv {
    public static final String REPORT_URL_PROPERTY = "crashreport.url";
    private static final long CLASS_LOAD_TIME = System.currentTimeMillis();

    private AppEnv() {
    }

    public static Context getAppContext() {
        return PluginManager.getInstance().getAppContext();
    }

    public static String getAppId() {
        return PluginManager.getInstance().getPluginInfo().getAppId();
    }

    private static PackageInfo packageInfo() {
        Context context = getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isDebugMode() {
        return AppInfoUtil.isDebuggable();
    }

    /** The wall-clock time the process started; before API 24, the time this class was loaded. */
    public static long getStartTime() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return System.currentTimeMillis() - (SystemClock.uptimeMillis() - Process.getStartUptimeMillis());
        }
        return CLASS_LOAD_TIME;
    }

    /** The folder of crash reports that wait for upload, made when missing. */
    public static File getCrashDir() {
        File dir = new File(getAppContext().getFilesDir(), "crash_reports");
        dir.mkdirs();
        return dir;
    }

    public static String getReportUrl() {
        return System.getProperty(REPORT_URL_PROPERTY);
    }
}
