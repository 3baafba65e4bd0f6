package com.vivo.ic;

import android.os.Build;

/**
 * Facts about the phone.
 */
public class SystemUtils {

    /** The phone brand this library serves: the second segment of its package name. */
    private static final String BRAND = SystemUtils.class.getName().split("\\.")[1];

    public static boolean isVivoPhone() {
        return BRAND.equalsIgnoreCase(Build.MANUFACTURER) || BRAND.equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.MODEL;
    }
}
