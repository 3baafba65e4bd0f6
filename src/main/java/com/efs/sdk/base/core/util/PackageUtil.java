package com.efs.sdk.base.core.util;

import android.content.Context;

public final class PackageUtil {
    private PackageUtil() {
    }

    /**
     * The installed version name, or an empty string when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable t) {
            return "";
        }
    }
}
