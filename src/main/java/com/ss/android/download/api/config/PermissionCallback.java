package com.ss.android.download.api.config;

/**
 * Hears the answer to a runtime permission request.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(String permission);
}
