package com.ss.android.download.api.config;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * Hears a click on a download item that the host handles itself.
 */
public interface OnItemClickListener {

    void onItemClick(DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController controller);
}
