/*
 * Thin wrappers over the platform calls that ask for a permission and check whether this process
 * holds one; PermissionManager uses them.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.decrypt_string;

public class PermissionUtils {
    /**
     * RUNTIME 权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 Activity.requestPermissions does not exist, so the call is skipped and no
        // result ever arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{56760, 200, 221, 202, 213, 209, 203, 203, 209, 215, 214, 152, 209, 203, 152, 214, 205, 212, 212}));
        }
        int perm = -1;
        try {
            perm = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        } catch (Throwable t) {
            t.printStackTrace();
            // If the check throws, API 23 and later report -1, which is PERMISSION_DENIED. Older
            // versions, which grant at install, report granted.
            perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? -1 : PackageManager.PERMISSION_GRANTED;
        }
        return perm;
    }
}
