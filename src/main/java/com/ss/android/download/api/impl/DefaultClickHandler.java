package com.ss.android.download.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import com.ss.android.download.api.config.ClickHandler;
import com.ss.android.download.api.config.PermissionCallback;

/**
 * Checks and requests permissions through the platform, used when the host gives no handler.
 * Each request gets its own request code, under which its callback waits for the result.
 */
public class DefaultClickHandler implements ClickHandler {
    private final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    private int nextRequestCode = 1;

    @Override
    public boolean check(Context context, String permission) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        int requestCode;
        synchronized (callbacks) {
            requestCode = nextRequestCode++;
            callbacks.put(requestCode, callback);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    @Override
    public void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (callbacks) {
            callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0) {
            callback.onDenied(permissions != null && permissions.length > 0 ? permissions[0] : null);
            return;
        }
        if (permissions != null && grantResults != null) {
            for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied(permissions[i]);
                    return;
                }
            }
        }
        callback.onGranted();
    }
}
