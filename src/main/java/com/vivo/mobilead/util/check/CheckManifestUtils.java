/*
 * Provides the manifest checks that CheckManager runs. ensureActivityResolvable builds an explicit
 * intent for a class in the app's own package and asks PackageManager to resolve it.
 * checkRequiredPermissions walks RequiredPermissions.REQUIRED_PERMISSIONS in order, using
 * isPermissionRequested to read the manifest's declared permissions. A permission missing from the
 * manifest throws, while a declared one that is not granted on API 23+ is only logged. Each
 * failure throws an IllegalStateException whose text comes from decrypt_string.decrypt.
 */
package com.vivo.mobilead.util.check;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public class CheckManifestUtils {
    private static String TAG = "CheckManifestUtils";

    public static boolean ensureActivityResolvable(Context context, String activityName) {
        boolean resolvable = false;

        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        // activityName must be a full class name; it is paired with this app's package, so only
        // the app's own activities can match.
        intent.setClassName(context.getPackageName(), activityName);
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        // resolveActivity returns null when no activity matches the explicit component.
        if (resolveInfo != null) {
            resolvable = true;
        }

        // Throwing here means the final return can only ever yield true.
        if (!resolvable) {
            Log.i(TAG, activityName + decrypt_string.decrypt(new int[]{63580, 106358, 110452, 29, 50, 56, 46, 51, 53, 56, 17, 61, 50, 53, 58, 57, 47, 40, 112241, 103604, 109008}));
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{52141, 204, 206, 217, 196, 219, 196, 217, 212, 151}) + activityName + decrypt_string.decrypt(new int[]{63580, 106358, 110452, 29, 50, 56, 46, 51, 53, 56, 17, 61, 50, 53, 58, 57, 47, 40, 112241, 103604, 109008}));
        }
        return resolvable;
    }

    public static void checkRequiredPermissions(Context context){
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // The first undeclared permission throws, so any later entries go unchecked in that call.
        for (String permission : RequiredPermissions.REQUIRED_PERMISSIONS) {

            boolean requested = isPermissionRequested(permission, context);
            if (!requested) {
                VADLog.i(TAG, decrypt_string.decrypt(new int[]{59525, 196, 235, 225, 247, 234, 236, 225, 200, 228, 235, 236, 227, 224, 246, 241, 102319, 110709, 102027, 112378, 113871, 214, 193, 206, 105165, 102313, 113522}));
                throw new IllegalStateException(decrypt_string.decrypt(new int[]{1744, 160, 181, 162, 189, 185, 163, 163, 185, 191, 190, 234}) + permission + decrypt_string.decrypt(new int[]{4223, 96085, 83799, 62, 17, 27, 13, 16, 22, 27, 50, 30, 17, 22, 25, 26, 12, 11, 89682, 97431, 82419}));
            }

            // Runtime grants exist from API 23 on, so the grant check is only made there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // -1 equals PackageManager.PERMISSION_DENIED, and a denied permission is logged
                // but never throws.
                if(-1 == pm.checkPermission(permission, packageName)){
                    VADLog.i(TAG, decrypt_string.decrypt(new int[]{20788, 81301, 79421, 78524, 79479}) + permission);
                }
            }
        }
    }

    /**
     * Reads the manifest's requested permissions with GET_PERMISSIONS and scans them for an exact,
     * case-sensitive match. Any exception in the lookup is printed and yields false, so
     * checkRequiredPermissions then treats the permission as undeclared and throws.
     */
    public static boolean isPermissionRequested(String permission, Context context) {
        boolean requested = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            // requestedPermissions is null when the app declares no permissions at all, which
            // leaves the result false.
            if (requestedPermissions != null) {
                for (String requestedPermission : requestedPermissions) {
                    if (requestedPermission.equals(permission)) {
                        requested = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requested;
    }
}
