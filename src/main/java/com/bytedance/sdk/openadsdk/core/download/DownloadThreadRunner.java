package com.bytedance.sdk.openadsdk.core.download;

import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

/**
 * The network's settings for the downloads that it hands to the app downloader, and the thread
 * that an ad's download work runs on.
 */
public class DownloadThreadRunner {

    /** The download settings that the settings server sent; empty while it sent none. */
    public static JSONObject getDownloadSettings() {
        JSONObject settings = AppContext.getSettings().getDownloadSettings();
        return settings != null ? settings : new JSONObject();
    }

    /** Runs a piece of an ad's download work off the caller's thread, on the I/O pool. */
    public static void execute(Runnable task, AdModel model) {
        TaskExecutor.executeIo(task);
    }
}
