package com.bytedance.sdk.openadsdk.core.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The host app's package, as the device data names it.
 */
public class PackageUtils {

    /** The package of the store that installed the app; "" when it was not installed by one. */
    public static String getInstallIds() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String getPackageNames() {
        Context context = AppContext.getContext();
        return context == null ? "" : context.getPackageName();
    }
}
