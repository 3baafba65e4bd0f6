package com.ss.android.socialbase.appdownloader.depend;

/**
 * Hears the answer to the notification permission request.
 */
public interface PermissionCallback {

    void onConfirm();

    void onCancel();
}
