package com.ss.android.socialbase.downloader.depend;

/**
 * A complete handler under the name its app-side implementations use.
 */
public interface DownloadInfoHandler extends IDownloadCompleteHandler {
}
