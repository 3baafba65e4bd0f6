package com.ss.android.download.api.download;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears a download's info when it changes in a way the status listeners are not told about.
 */
public interface DownloadInfoListener {

    void onDownloadInfoUpdated(DownloadInfo info);
}
