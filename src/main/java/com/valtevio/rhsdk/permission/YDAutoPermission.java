package com.valtevio.rhsdk.permission;

import android.app.Activity;

import com.valtevio.rhsdk.YDLogger;

/**
 * Permissions the SDK requests by itself. It requests none, so isDirectPermission is false and
 * permission results go only to the activity callbacks.
 */
public class YDAutoPermission {
    private static final YDAutoPermission instance = new YDAutoPermission();

    public static YDAutoPermission getInstance() {
        return instance;
    }

    public boolean isDirectPermission() {
        return false;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            YDLogger.getInstance().i(permissions[i] + " " + grantResults[i]);
        }
    }
}
