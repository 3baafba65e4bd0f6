package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/**
 * Receives the engine's event reports: general events and status events of a download.
 */
public interface DownloadEventMonitor {

    void onDownloadEvent(int downloadId, String event, JSONObject data);

    void onDownloadStatusEvent(int downloadId, String event, JSONObject data);
}
