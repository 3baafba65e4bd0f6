package com.bytedance.sdk.openadsdk.core.download;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.json.JSONObject;

/**
 * The network's settings for the downloads that it hands to the app downloader.
 */
public class DownloadThreadRunner {

    /** The download settings that the settings server sent; empty while it sent none. */
    public static JSONObject getDownloadSettings() {
        JSONObject settings = AppContext.getSettings().getDownloadSettings();
        return settings != null ? settings : new JSONObject();
    }
}
