package com.bytedance.sdk.openadsdk.core.permission;

import com.bytedance.sdk.openadsdk.core.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The permission answers of one collection of device data: each permission is asked once, and its
 * answer is kept for the rest of that collection.
 */
public class RequestInfo {
    private final Map<String, Boolean> answers = new HashMap<>();

    public synchronized boolean isGranted(String permission) {
        Boolean granted = answers.get(permission);
        if (granted == null) {
            granted = PermissionManager.getInstance().hasPermission(AppContext.getContext(), permission);
            answers.put(permission, granted);
        }
        return granted;
    }
}
