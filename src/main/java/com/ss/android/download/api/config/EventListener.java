package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * Hears clicks on an ad's download item and its labelled events.
 */
public interface EventListener {

    void onEvent(Context context, DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig eventConfig);

    void onEventWithLabel(Context context, DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig eventConfig, String eventTag, String eventLabel);
}
