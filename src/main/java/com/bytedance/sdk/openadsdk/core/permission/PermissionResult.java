package com.bytedance.sdk.openadsdk.core.permission;

/** The outcome of one permission check, as PermissionCallback.handleResult takes it. */
public enum PermissionResult {
    GRANTED,
    DENIED,
    UNDECLARED
}
