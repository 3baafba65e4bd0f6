package com.bytedance.sdk.openadsdk.core.ugeno;

/**
 * Told how a template page's load of its ad ended: the page reports code 200 on success, any other
 * code with its message on failure.
 */
public interface AdLoadCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
