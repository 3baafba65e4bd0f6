package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/**
 * The app's performance monitor: receives a named event with its category, metric and extra
 * values.
 */
public interface DownloadMonitorListener {

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
