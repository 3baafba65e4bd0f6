package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Takes over stored downloads that wait for wifi, for the mime types it names.
 */
public interface DownloadInfoHandler {

    List<String> getRequiredPermissions();

    void onDownloadInfoChanged(List<DownloadInfo> downloadInfoList, int errorType);
}
