package com.bytedance.sdk.openadsdk.sensor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's runtime permissions by group: which groups its manifest declares and which
 * permissions the user has granted. The device report (AdUtils2) reads one mark a group.
 */
public class DeviceUtils {
    /** Where the device is. */
    public static final String[] SENSITIVE_GROUP = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /** The user's own records. */
    public static final String[] PERSONAL_GROUP = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR};
    public static final String[] ACCOUNT_GROUP = {Manifest.permission.GET_ACCOUNTS};
    /** What the app may change of the system. */
    public static final String[] SYSTEM_GROUP = {Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_SETTINGS};
    /** The phone and its camera. */
    public static final String[] DEVICE_GROUP = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    public static final String[] MESSAGE_GROUP = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    /** Whether the app's manifest asks for any permission of the group. */
    public static boolean isDeclared(Context context, String[] group) {
        if (context == null || group == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String requested : info.requestedPermissions) {
                for (String permission : group) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /** Whether the user has granted the permission; every declared one is granted before API 23. */
    public static boolean isGranted(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return isDeclared(context, new String[]{permission});
        }
        try {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Whether any permission of the message group is granted. */
    public static boolean isExtraGranted(Context context) {
        for (String permission : MESSAGE_GROUP) {
            if (isGranted(context, permission)) {
                return true;
            }
        }
        return false;
    }
}
