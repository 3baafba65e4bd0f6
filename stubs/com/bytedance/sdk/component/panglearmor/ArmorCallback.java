package com.bytedance.sdk.component.panglearmor;

import org.json.JSONObject;

/**
 * Stand-in for the armor module's callback type (the armor is a native library that is not in the
 * tree): what the module reports back to the network, and the result of its device check.
 */
public interface ArmorCallback {
    void onReport(String type, JSONObject data);

    void onCheckResult(long elapsed, boolean passed);
}
