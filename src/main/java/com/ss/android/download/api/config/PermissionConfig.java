package com.ss.android.download.api.config;

/**
 * Whether the host stops a download that needs a permission.
 */
public interface PermissionConfig {

    boolean shouldIntercept(boolean byUser);
}
