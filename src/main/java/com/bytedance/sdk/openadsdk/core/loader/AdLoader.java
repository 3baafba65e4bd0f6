package com.bytedance.sdk.openadsdk.core.loader;

import android.content.Context;

import org.json.JSONObject;

/**
 * The ad page's loads of download actions: each load reads an ad from the page's data and keeps one
 * action for it, which the page then clicks, refreshes, mutes and releases.
 */
public interface AdLoader {
    void pause();

    void resume();

    void release();

    void loadAd(Context context, JSONObject data, String loaderId, int slotType, boolean autoLoad, boolean preloadEnabled);

    void loadAdBySlot(Context context, JSONObject data, String slot, String loaderId);

    void refreshAd(JSONObject data);

    void handleClick(JSONObject data);

    void setEnabled(boolean enabled);

    void setLoaderState(String loaderId, boolean active);

    void setMuted(boolean muted);
}
