package com.bytedance.sdk.openadsdk.core.plugin;

import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;

import org.json.JSONObject;

/**
 * The optional switch service that a plug-in of the network may register (AutoService finds it):
 * it says whether it is on and ready, sees each ad event after it has been queued for upload, and
 * runs the calls that the network hands it, answering through the handler.
 */
public interface AdSwitchConfig {
    boolean isEnabled();

    void onReport(String eventKey, CacheEntry entry);

    boolean isAvailable();

    int getStatus();

    void invoke(String method, JSONObject params, AdResultHandler handler);
}
