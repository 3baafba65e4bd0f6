/*
 * Works out whether shared external storage can be used and reports related values to
 * StatReporter. declaresStoragePermission scans the manifest's requested permissions once and
 * caches the answer, and canUseStorage and reportStoragePermission consult it only for apps
 * targeting API 30 or higher on Android 11 or later. updateStorageFlag computes legacy storage
 * access, stores it in preferences and reports both the current value and whether it changed from
 * the stored one.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class ExternalStorageUtil {
    /**
     * Null means not computed yet. Once set it is kept for the life of the process, so the package
     * of the first non-null context decides it.
     */
    private static volatile Boolean hasStoragePermission;

    public static void reportStoragePermission(Context context) {
        if (context != null) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= 30) {
                // Reports 1 when the permission is declared and -1 when it is not; nothing is
                // reported for older platforms or lower targets.
                StatReporter.reportValue(1130005, null, Integer.valueOf(declaresStoragePermission(context) ? 1 : -1));
            }
        }
    }

    private static boolean isLegacyStorageGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 and later are treated as never having legacy access, whatever the
            // permission state.
            return false;
        }
        Context appContext = PluginManager.getInstance().getAppContext();
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result means the permission is not
        // held.
        if (appContext.checkCallingOrSelfPermission(decrypt_string.decrypt(new int[]{36159, 94, 81, 91, 77, 80, 86, 91, 17, 79, 90, 77, 82, 86, 76, 76, 86, 80, 81, 17, 104, 109, 118, 107, 122, 96, 122, 103, 107, 122, 109, 113, 126, 115, 96, 108, 107, 112, 109, 126, 120, 122})) != 0) {
            return false;
        }
        int targetSdkVersion = appContext.getApplicationInfo().targetSdkVersion;
        // The SDK check short-circuits before Environment.isExternalStorageLegacy, which exists
        // only from API 29. At target 29 the answer depends on the legacy flag.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || targetSdkVersion < 29 || (targetSdkVersion == 29 && Environment.isExternalStorageLegacy());
    }

    public static void updateStorageFlag() {
        int i = 1;
        String key = decrypt_string.decrypt(new int[]{29343, 250, 236, 235, 240, 239});
        // 0 marks a flag that was never stored, distinct from the 1 or -1 that updateStorageFlag
        // writes.
        int intPref = SharedPrefsHelper.getIntPref(key, 0);
        int legacyFlag = isLegacyStorageGranted() ? 1 : -1;
        if (intPref != legacyFlag) {
            SharedPrefsHelper.putIntPref(key, legacyFlag);
        }
        // -1 when a previously stored flag differs from the current one
        if (intPref != 0 && intPref != legacyFlag) {
            i = -1;
        }
        StatReporter.reportValues(9200002, null, Integer.valueOf(legacyFlag), Integer.valueOf(i), null);
    }

    public static boolean canUseStorage(Context context) {
        if (context != null) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // A null context, an older platform or a lower target all allow storage; only a
            // missing declaration under the new rules blocks it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= 30 && !declaresStoragePermission(context)) {
                return false;
            }
        }
        return true;
    }

    public static boolean declaresStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        if (hasStoragePermission == null) {
            // Double-checked locking: the volatile read above skips the lock once a value is
            // published.
            synchronized (AdDataUtil.class) {
                if (hasStoragePermission == null) {
                    // Computed locally and published after the lookup, so that a failed lookup
                    // leaves false cached instead of retrying.
                    Boolean result = Boolean.FALSE;
                    String packageName = context.getPackageName();
                    try {
                        // GET_PERMISSIONS is needed for requestedPermissions to be filled in, and
                        // the array can still be null when nothing is requested.
                        String[] requestedPermissions = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                        if (requestedPermissions != null) {
                            for (int i = 0; i < requestedPermissions.length; i++) {
                                if (decrypt_string.decrypt(new int[]{55212, 205, 194, 200, 222, 195, 197, 200, 130, 220, 201, 222, 193, 197, 223, 223, 197, 195, 194, 130, 253, 249, 233, 254, 245, 243, 237, 224, 224, 243, 252, 237, 239, 231, 237, 235, 233, 255}).equals(requestedPermissions[i])) {
                                    result = Boolean.TRUE;
                                    break;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Package info unavailable: the cached value stays false
                    }
                    hasStoragePermission = result;
                }
            }
        }
        return hasStoragePermission;
    }
}
