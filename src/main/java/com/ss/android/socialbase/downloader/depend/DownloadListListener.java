package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Hears the stored downloads being loaded: when loading starts, and the list once loaded.
 */
public interface DownloadListListener {

    void onStart();

    void onListLoaded(List<DownloadInfo> infoList);
}
