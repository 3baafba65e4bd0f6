package com.vivo.mobilead.util;

import android.content.Context;

/** Whether an app is installed; the card views' name for PackageUtil2.isInstalled. */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtil2.isInstalled(context, packageName);
    }
}
