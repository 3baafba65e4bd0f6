package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears what happens to a download's notification: the event code, the download and two values
 * that depend on the event.
 */
public interface DownloadNotificationListener {

    void onNotificationEvent(int event, DownloadInfo info, String value1, String value2);

    /**
     * Which events the listener wants, as the app configured it.
     */
    String getEventConfig();

    /**
     * Whether the host lets the step go on, asked with whether a confirmation is shown.
     */
    boolean checkEnabled(boolean confirm);
}
