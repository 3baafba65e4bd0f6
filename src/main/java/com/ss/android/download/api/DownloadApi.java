package com.ss.android.download.api;

import com.ss.android.download.api.config.AppConfig;
import com.ss.android.download.api.config.ClickHandler;
import com.ss.android.download.api.config.DownloadListener;
import com.ss.android.download.api.config.DownloadRecorder;
import com.ss.android.download.api.config.DownloadUiHandler;
import com.ss.android.download.api.config.MonitorConfig;
import com.ss.android.download.api.config.SettingsProvider;
import com.ss.android.download.api.model.DownloadRequest;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/**
 * How the host sets up the download library: its handlers, settings and network, then init.
 */
public interface DownloadApi {

    DownloadApi setClickHandler(ClickHandler clickHandler);

    DownloadApi setAppConfig(AppConfig appConfig);

    DownloadApi setSettingsProvider(SettingsProvider settingsProvider);

    DownloadApi setDownloadRecorder(DownloadRecorder recorder);

    DownloadApi setAdSettings(DownloadRequest request);

    DownloadApi setMonitorConfig(MonitorConfig monitorConfig);

    DownloadApi setDownloaderBuilder(DownloaderBuilder builder);

    DownloadApi setDownloadSettings(DownloadUiHandler downloadSettings);

    DownloadApi setDownloadListener(DownloadListener downloadListener);

    DownloadApi removeDownload(String dir);

    void init();
}
