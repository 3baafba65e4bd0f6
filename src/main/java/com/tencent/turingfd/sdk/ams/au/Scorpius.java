package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the host has allowed the client to collect beyond its basic values. */
public class Scorpius {
    public static volatile boolean allowed;

    public static boolean isAllowed() {
        return allowed;
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) when this app holds the permission, otherwise
     * PERMISSION_DENIED; a null permission is one the app cannot hold.
     */
    public static int check(Context context, String permission) {
        if (permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return context.checkCallingOrSelfPermission(permission);
    }
}
