package com.ss.android.download.api.download.listener;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears every ad download the task manager handles: started, changed, failed, succeeded and
 * completed with its package.
 */
public interface DownloadEventListener {

    void onDownloadEvent(DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig);

    void onDownloadChanged(DownloadInfo info);

    void onDownloadFailed(DownloadInfo info, BaseException e, String url);

    void onDownloadSuccess(DownloadInfo info, String url);

    void onDownloadCompleted(DownloadInfo info, String packageName);
}
