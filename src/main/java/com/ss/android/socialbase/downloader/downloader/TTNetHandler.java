package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.IDownloadHeadHttpService;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

/**
 * Supplies the http services of an alternative network stack; when it is not enabled, the
 * engine's own services are used.
 */
public interface TTNetHandler {

    boolean isEnabled();

    IDownloadHttpService getHttpService();

    IDownloadHeadHttpService getHeadHttpService();

    /**
     * No alternative stack: the engine's own OkHttp services.
     */
    class DefaultImpl implements TTNetHandler {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public IDownloadHttpService getHttpService() {
            return DownloaderManager.getDefaultHttpService();
        }

        @Override
        public IDownloadHeadHttpService getHeadHttpService() {
            return DownloaderManager.getDefaultHeadHttpService();
        }
    }
}
