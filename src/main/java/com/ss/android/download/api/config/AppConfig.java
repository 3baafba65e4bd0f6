package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadModel2;

/**
 * Takes the download library's events: sends them now, or records them to send later.
 */
public interface AppConfig {

    void sendEvent(DownloadModel2 event);

    void recordEvent(DownloadModel2 event);
}
