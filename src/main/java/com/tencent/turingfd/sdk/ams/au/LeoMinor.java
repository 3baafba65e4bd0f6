package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.text.TextUtils;

/** Small probes of the device and the app, each answering with a short value. */
public class LeoMinor {
    /** 1 when the screen is on (the device is interactive), else 0. */
    public static int getState(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive() ? 1 : 0;
    }

    /** The battery's status (BatteryManager.BATTERY_STATUS_*), or -1 when the system gives none. */
    public static int getStatus(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    /** The proxy host that the runtime is set to use, or null when there is none. */
    public static String getSystemValue() {
        return System.getProperty("http.proxyHost");
    }

    /** The system property ro.debuggable, or null when it is unset or cannot be read. */
    public static String getPropertyValue() {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.debuggable");
            return TextUtils.isEmpty((String) value) ? null : (String) value;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** The package that installed the app, or null when it is not known. */
    public static String getInfo(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** The app's version code, or -1 when it cannot be read. */
    public static int getAppValue(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /** The current configuration (locale, screen, input and so on) as the system writes it. */
    public static String getConfig(Context context) {
        return context.getResources().getConfiguration().toString();
    }
}
