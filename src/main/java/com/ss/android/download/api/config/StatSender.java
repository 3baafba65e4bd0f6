package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * Sends the download library's monitor events to the host.
 */
public interface StatSender {

    void sendStat(String tag, int id, JSONObject extra);
}
