package com.ss.android.socialbase.downloader.depend;

/**
 * Asked before a download runs; returning true stops it.
 */
public interface IDownloadInterceptor {

    boolean intercepte();
}
