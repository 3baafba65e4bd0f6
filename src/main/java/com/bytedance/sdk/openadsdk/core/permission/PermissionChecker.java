/*
 * Answers whether the app may use a permission, preferring the app-ops view over the plain grant.
 * checkPermission2 picks the route by platform version. From KitKat on, it maps the permission
 * name to an app-op name and asks AppOpsManager. On earlier versions, it asks PackageManager
 * whether this package holds the permission. The class is stateless, cannot be instantiated and
 * offers only static methods.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

/**
 * 权限检查器
 */
public final class PermissionChecker {
    private static final String TAG = "z";

    private PermissionChecker() {
    }

    /**
     * 检查权限
     */
    public static boolean checkPermission2(Context context, String permission) {
        // AppOpsManager exists only from API 19, so older versions fall back to the manifest
        // grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOps(context, permission);
        } else {
            return checkManifestPermission(context, permission);
        }
    }

    /**
     * 检查AppOps权限
     */
    private static boolean checkAppOps(Context context, String permission) {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{53438, 221, 214, 219, 221, 213, 238, 219, 204, 211, 215, 205, 205, 215, 208, 245, 247, 234, 245, 255, 234, 240, 219, 201, 77746, 206, 219, 204, 211, 215, 205, 205, 215, 209, 208, 77732}) + permission);
        // Starts as true, so only an explicit non-allowed mode yields false.
        boolean isAllowed = true;
        String op;
        try {
            // Three permissions get op names chosen explicitly. Every other permission gets an op
            // name built by replacing a prefix of the permission string and lowercasing the
            // result.
            if (permission.equals(decrypt_string.decrypt(new int[]{45494, 215, 216, 210, 196, 217, 223, 210, 152, 198, 211, 196, 219, 223, 197, 197, 223, 217, 216, 152, 247, 245, 245, 243, 229, 229, 233, 245, 249, 247, 228, 229, 243, 233, 250, 249, 245, 247, 226, 255, 249, 248}))) {
                op = decrypt_string.decrypt(new int[]{723, 178, 189, 183, 161, 188, 186, 183, 233, 176, 188, 178, 161, 160, 182, 140, 191, 188, 176, 178, 167, 186, 188, 189});
            } else if (permission.equals(decrypt_string.decrypt(new int[]{37590, 183, 184, 178, 164, 185, 191, 178, 248, 166, 179, 164, 187, 191, 165, 165, 191, 185, 184, 248, 151, 149, 149, 147, 133, 133, 137, 144, 159, 152, 147, 137, 154, 153, 149, 151, 130, 159, 153, 152}))) {
                op = decrypt_string.decrypt(new int[]{6599, 166, 169, 163, 181, 168, 174, 163, 253, 161, 174, 169, 162, 152, 171, 168, 164, 166, 179, 174, 168, 169});
            } else if (permission.equals(decrypt_string.decrypt(new int[]{9254, 71, 72, 66, 84, 73, 79, 66, 8, 86, 67, 84, 75, 79, 85, 85, 79, 73, 72, 8, 116, 99, 103, 98, 121, 118, 110, 105, 104, 99, 121, 117, 114, 103, 114, 99}))) {
                op = decrypt_string.decrypt(new int[]{24961, 224, 239, 229, 243, 238, 232, 229, 187, 243, 228, 224, 229, 222, 241, 233, 238, 239, 228, 222, 242, 245, 224, 245, 228});
            } else {
                op = permission.replaceFirst(decrypt_string.decrypt(new int[]{8917, 180, 187, 177, 167, 186, 188, 177, 251, 165, 176, 167, 184, 188, 166, 166, 188, 186, 187, 251}), decrypt_string.decrypt(new int[]{34047, 158, 145, 155, 141, 144, 150, 155, 197})).toLowerCase();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // If getSystemService returns null, the next call throws, and the catch below
                // leaves the answer as allowed.
                AppOpsManager opsMgr = (AppOpsManager) context.getSystemService(decrypt_string.decrypt(new int[]{65096, 41, 56, 56, 39, 56, 59}));
                // The op is checked for the calling uid from Binder and this app's package name.
                // Outside an incoming binder call, getCallingUid returns this process's own uid.
                // If the platform does not recognise the op name, checkOp throws and the catch
                // leaves true.
                int result = opsMgr.checkOp(op, Binder.getCallingUid(), context.getPackageName());
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{35259, 216, 211, 222, 216, 208, 235, 222, 201, 214, 210, 200, 200, 210, 213, 240, 242, 239, 240, 250, 239, 245, 222, 204, 95927, 215, 212, 216, 218, 207, 210, 212, 213, 244, 203, 151, 203, 222, 201, 214, 210, 200, 200, 210, 212, 213, 95905}) + result + decrypt_string.decrypt(new int[]{10990, 194}) + op);
                // Any mode other than MODE_ALLOWED, including ignored, errored or default, counts
                // as refused.
                if (result != AppOpsManager.MODE_ALLOWED) {
                    isAllowed = false;
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{17942, 117, 126, 115, 117, 125, 70, 115, 100, 123, 127, 101, 101, 127, 120, 93, 95, 66, 93, 87, 66, 88, 115, 97, 112922, 112, 119, 122, 101, 115, 58, 102, 115, 100, 123, 127, 101, 101, 127, 121, 120, 112908}) + op);
                }
            }
        } catch (Exception e) {
            // A failed check counts as allowed unless the op was already refused
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{17050, 75225, 120010, 76378, 75135, 70496, 120707, 75628, 121922, 117054, 118094, 70724, 75155, 75225, 120010, 114070, 73112, 72866, 68729, 80539, 114048}) + e);
        }
        return isAllowed;
    }

    /**
     * 检查权限
     */
    private static boolean checkManifestPermission(Context context, String permission) {
        // Only the grant recorded for this package is checked; no app-op is consulted.
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
