package com.ss.android.download.api.config;

/**
 * Hears whether a download may go on after its permissions were checked.
 */
public interface PermissionResultCallback {

    void onPermissionGranted();

    void onPermissionDenied(String deniedPermission);
}
