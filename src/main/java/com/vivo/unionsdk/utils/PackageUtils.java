package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

/**
 * Facts about other installed packages.
 */
public final class PackageUtils {

    /** Android puts each user's apps in its own range of this many uids. */
    private static final int PER_USER_RANGE = 100000;

    private PackageUtils() {
    }

    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A meta-data value of another package as text, or null when the package or key is absent.
     */
    public static String getMetaDataFromApp(Context context, String packageName, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * True when the package declares the meta-data key with a number at least minVersion.
     */
    public static boolean supportVersion(Context context, String packageName, String key, int minVersion) {
        String value = getMetaDataFromApp(context, packageName, key);
        return Helpers.stringToInt(value, Integer.MIN_VALUE) >= minVersion;
    }

    /**
     * True when the app runs for a secondary user, as a cloned app does.
     */
    public static boolean isInCloneEnv(Context context) {
        return Process.myUid() / PER_USER_RANGE != 0;
    }
}
