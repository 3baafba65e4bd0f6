package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The app's and the device's values that every ad request carries.
 */
public class DeviceInfo {

    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) instance = new DeviceInfo(context);
            }
        }
        return instance;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public int getPlatformVersion() {
        return Build.VERSION.SDK_INT;
    }

    public int getTargetVersion() {
        ApplicationInfo ai = context.getApplicationInfo();
        return ai == null ? 0 : ai.targetSdkVersion;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public float getScreenDensity() {
        return metrics().density;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Width by height in pixels, as "1080*2400". */
    public String getResolution() {
        return metrics().widthPixels + "*" + metrics().heightPixels;
    }

    public int getDpi() {
        return metrics().densityDpi;
    }
}
