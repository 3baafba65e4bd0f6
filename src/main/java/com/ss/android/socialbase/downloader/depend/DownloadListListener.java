package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Hears the stored downloads being loaded: when loading starts, and the list once loaded; and
 * the status changes that IDownloadProxy.notifyStatusChanged passes on.
 */
public interface DownloadListListener {

    void onStart();

    void onListLoaded(List<DownloadInfo> infoList);

    /**
     * A download handed between the processes: type 1 to pause it here and hand its chunks over,
     * 2 to cancel it. A listener of the stored list alone has nothing to do with it.
     */
    default void onStatusChanged(int downloadId, int type) {
    }
}
