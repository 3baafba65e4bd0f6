package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A listener that also hears when the file is written and the complete handlers are about to run
 * (status 11).
 */
public interface IDownloadListener2 extends IDownloadListener {

    void onDownloadEvent(DownloadInfo info);
}
