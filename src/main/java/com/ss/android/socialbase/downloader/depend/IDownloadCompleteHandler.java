package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Work done on a written file before the download counts as succeeded; an exception fails it.
 */
public interface IDownloadCompleteHandler {

    boolean needHandle(DownloadInfo info);

    void handle(DownloadInfo info) throws BaseException;
}
