package com.bytedance.sdk.openadsdk.core.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's own package data.
 */
public class AppInfo {

    /** The app's version name; null when it cannot be read. */
    public static String getVersion(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
