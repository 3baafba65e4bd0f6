package com.ss.android.socialbase.downloader.looper;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ResetDownloadException;
import com.ss.android.socialbase.downloader.exception.StatusCode;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.network.DownloadResponse;

/**
 * What the chunk runnables and readers of a download ask of the download that runs them.
 */
public interface TaskCallback {

    void handleResponse(String url, DownloadResponse connection, long startOffset) throws BaseException, ResetDownloadException;

    boolean checkPreDownload(long total) throws BaseException;

    void removeChunkRunnable(DownloadRunnable runnable);

    boolean shouldRetry(BaseException exception);

    void onError(BaseException e);

    void onChunkDowngrade(BaseException e);

    void onErrorWithRetry(BaseException e, boolean needPartialRetry);

    StatusCode handleChunkFailure(DownloadChunk chunk, BaseException baseException, long originReadBytes);

    StatusCode handleChunkRetry(BaseException baseException, long originReadBytes);

    DownloadChunk findRetryChunk(int curRetryCount);

    void setHttpStatus(DownloadResponse response);

    void downloadFromOffset(long offset) throws BaseException;
}
