package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/**
 * Receives the monitor events of one task under the task's own category.
 */
public interface IMonitorDepend {

    String getMonitorCategory();

    void onMonitorEvent(JSONObject event);
}
