package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears a download that waits for wifi change state: the step it reached and why.
 */
public interface ReserveWifiListener {

    void onStatusChanged(DownloadInfo info, int state, int reason);
}
