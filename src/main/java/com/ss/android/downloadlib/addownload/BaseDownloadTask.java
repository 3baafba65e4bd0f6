package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * One ad download as the task manager drives it: bound to its model, configs, context and
 * status listeners, started, clicked and cancelled.
 */
public interface BaseDownloadTask {

    BaseDownloadTask bindStatusListener(int key, DownloadStatusChangeListener listener);

    BaseDownloadTask bindContext(Context context);

    BaseDownloadTask bindController(DownloadController controller);

    BaseDownloadTask bindEventConfig(DownloadEventConfig eventConfig);

    BaseDownloadTask bindModel(DownloadModel model);

    BaseDownloadTask setItemClickListener(OnItemClickListener listener);

    BaseDownloadTask setButtonClickListener(IDownloadButtonClickListener listener);

    BaseDownloadTask setModelId(long id);

    BaseDownloadTask setSourceTag(String tag);

    void start();

    boolean unregisterListener(int key);

    void cancelDownload(boolean direct);

    boolean isActive();

    long getIdleSince();

    void handleDownloadAction(int action);

    void notifyPaused();
}
