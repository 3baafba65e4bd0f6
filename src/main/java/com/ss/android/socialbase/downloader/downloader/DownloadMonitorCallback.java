package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Told about downloads the retry manager acted on, with the reason it acted.
 */
public interface DownloadMonitorCallback {

    void report(List<DownloadInfo> downloadInfos, int reason);
}
