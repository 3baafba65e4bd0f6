package com.ss.android.download.api.config;

import com.ss.android.download.api.download.DownloadModel;

/**
 * Lets the host hold an ad download back before it starts, and hears it start and finish.
 */
public interface DeviceConfig {

    void onAdStart(DownloadModel downloadModel);

    boolean isEnabled();

    boolean handleDelayedStart(int downloadId, String url, boolean timedOut, long waitedMs);

    boolean shouldHandleFinish();

    void handleFinish();

    void handlePackage(String packageName);

    void onDownloadFinished();

    long getPendingTimeMs();
}
