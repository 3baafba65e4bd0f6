/*
 * Stand-in for UMeng's device information (com.umeng.commonsdk.statistics.common, served by no
 * reachable registry): the members the app calls, read from the platform. The advertising ids
 * come from the phone maker's identity service and Apple's, neither of which this host has, so
 * they are null.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getOaid(Context context) {
        return null;
    }

    public static String getIdfa(Context context) {
        return null;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
