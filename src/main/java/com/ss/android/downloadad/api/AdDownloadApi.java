package com.ss.android.downloadad.api;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * The ad download API: the confirm dialog before a download, binding status listeners, the
 * progress ceiling, and opening an ad's market deep link.
 */
public interface AdDownloadApi {

    Dialog createDialog(Context context, String eventTag, boolean forceDownload, DownloadModel model,
                        DownloadEventConfig eventConfig, DownloadController controller, DownloadStatusChangeListener listener, int customStyle);

    Dialog createDialog(Context context, String eventTag, boolean forceDownload, DownloadModel model,
                        DownloadEventConfig eventConfig, DownloadController controller, DownloadStatusChangeListener listener, int customStyle,
                        IDownloadButtonClickListener buttonClickListener);

    boolean bindDownloadStatus(Context context, long id, String eventTag, DownloadStatusChangeListener listener, int customStyle);

    boolean setMaxProgress(long modelId, int maxProgress);

    boolean hasDownloadModel(long id);

    boolean tryHandleDeepLink(Context context, Uri deeplinkOpenUrl, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig,
                              DownloadController downloadController);

    boolean tryHandleDeepLink(Context context, Uri deeplinkOpenUrl, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig,
                              DownloadController downloadController, IDownloadButtonClickListener downloadButtonClickListener);
}
