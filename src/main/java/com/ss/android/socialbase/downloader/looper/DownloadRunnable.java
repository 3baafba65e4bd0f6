/*
 * Downloads a chunk, and any further chunks the callback hands out, on a worker thread. run calls
 * downloadChunk, then asks findRetryChunk for the next chunk by retry count, pausing 50 ms between
 * chunks. It stops on failure, stop or when no chunk is left, then releases the connection and
 * unregisters. downloadChunk opens a connection unless one was supplied, checks the status and
 * streams through ChunkDownloader. On BaseException it picks among fatal error, reset, in-place
 * retry, chunk downgrade or a plain error, each reported through TaskCallback. cancel and pause
 * set volatile flags that are checked between steps and passed on to the active ChunkDownloader.
 */
package com.ss.android.socialbase.downloader.looper;

import android.os.Process;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.ChunkDownloader;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.StatusCode;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.FlagUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class DownloadRunnable implements Runnable {
    private static final String TAG = "f";

    /**
     * Receives every outcome: errors, retry decisions, HTTP status and the request for the next
     * chunk.
     */
    private final TaskCallback downloadListener;
    private DownloadChunk originalTask;
    private DownloadChunk currentTask;
    private final DownloadTask task;
    /**
     * When supplied through the constructor, the first attempt reuses it without opening a request
     * or checking its status. releaseConnection nulls it, so later attempts open their own.
     */
    private DownloadConnection connection;
    private ChunkDownloader currentChunkDownloader;
    private volatile boolean cancelled;
    private volatile boolean paused;
    /**
     * True exactly when a connection already existed at the start of the attempt.
     */
    private boolean useBackupService = false;
    private DownloadInfo downloadInfo;
    private DownloadDatabase downloadHandler;

    public DownloadRunnable(DownloadChunk chunk, DownloadTask downloadTask, TaskCallback downloadListener) {
        originalTask = chunk;
        this.task = downloadTask;
        if (downloadTask != null) {
            downloadInfo = downloadTask.getDownloadInfo();
        }
        this.downloadListener = downloadListener;
        downloadHandler = DownloaderManager.getDownloadManager();
        // Registering as listener routes the chunk's progress into onProgress.
        originalTask.setListener(this);
    }

    public DownloadRunnable(DownloadChunk chunk, DownloadTask downloadTask, DownloadConnection connection, TaskCallback downloadListener) {
        this(chunk, downloadTask, downloadListener);
        this.connection = connection;
    }


    private String getConnectionUrl() {
        return downloadInfo.getConnectionUrl();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        currentTask = originalTask;
        try {
            while (true) {
                currentTask.setListener(this);
                // A false result ends the thread; true means this chunk is done and the next may
                // be fetched.
                if (!downloadChunk(currentTask)) {
                    currentTask.setPaused(false);
                    return;
                }
                currentTask.setPaused(false);

                if (isStopped()) {
                    return;
                }

                // The finished chunk's retry count selects the next chunk; null means there is
                // nothing more to do.
                currentTask = downloadListener.findRetryChunk(currentTask.getRetryCount());
                if (isStopped() || (currentTask == null)) {
                    return;
                }

                try {
                    Thread.sleep(50);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Runs on every exit, so the pause mark is cleared, the connection freed and this
            // runnable always removed from the callback.
            if (null != currentTask) {
                currentTask.setPaused(false);
            }
            releaseConnection();
            downloadListener.removeChunkRunnable(this);
        }
    }


    /**
     * Progress that arrives before a ChunkDownloader exists is dropped.
     */
    public void onProgress(long currentOffset, long increaseBytes) {
        if (currentChunkDownloader == null) return;
        currentChunkDownloader.setEndAndExpected(currentOffset, increaseBytes);
    }

    private boolean downloadChunk(DownloadChunk downloadChunk) {
        while (true) {
            // The head chunk is used only for a new chunk that has sub-chunks, and only while the
            // retry counts agree; otherwise the chunk's own offsets apply.
            DownloadChunk headChunk =
                            downloadChunk.isNew() && downloadChunk.hasSubChunks() ?
                                    downloadChunk.getHeadChunk() :
                                    null;
            if (headChunk != null && downloadChunk.getRetryCount() != headChunk.getRetryCount()) {
                headChunk = null;
            }

            // 头分片已下载完成时不再发起重试, 直接返回完成状态
            if (headChunk != null && headChunk.isCompleted()) {
                return true;
            }

            long startOffset = downloadChunk.getCurrentOffset();
            long endOffset = downloadChunk.getEndOffset();
            long currentOffset = downloadChunk.getCurrentOffset();
            long speedBytes = 0;
            boolean usedConnection = false;

            // With a head chunk, the requested range and the retry accounting follow the head's
            // offsets.
            if (headChunk != null) {
                currentOffset = headChunk.getCurrentOffset();
                startOffset = headChunk.getCurrentOffset();
                endOffset = headChunk.getEndOffset();
            }

            try {
                if (isStopped()) return false;

                String url = getConnectionUrl();
                useBackupService = connection != null;
                downloadChunk.setFirst(useBackupService);

                try {
                    if (!useBackupService) {
                        List<HttpHeader> headers = DownloadUtils.buildRequestHeaders(downloadInfo.getExtraHeaders(), downloadInfo.geteTag(), startOffset, endOffset);
                        // Sends the attempt's retry count in a header whose name is a decrypted
                        // constant.
                        headers.add(new HttpHeader(decrypt_string.decrypt(new int[]{37858,161,138,151,140,137,207,171,140,134,135,154}), String.valueOf(downloadChunk.getRetryCount())));
                        DownloadUtils.addRequestHeaders(headers, downloadInfo);
                        DownloadUtils.addExtraRequestHeaders(headers, downloadInfo);
                        connection = DownloaderManager.downloadWithConnection(downloadInfo.isNeedDefaultHttpServiceBackUp(), downloadInfo.getId(), url, headers);
                    }
                } catch (BaseException e) {
                    throw e;
                } catch (Throwable e) {
                    DownloadUtils.parseException(e, decrypt_string.decrypt(new int[]{16133,70,109,112,107,110,87,112,107,107,100,103,105,96,70,106,107,107,96,102,113,108,106,107}));
                } finally {
                    // 非 2xx 的响应交给监听器处理
                    if (connection != null && downloadListener != null) {
                        try {
                            int statusCode = connection.getResponseCode();
                            if (statusCode < HttpURLConnection.HTTP_OK
                                    || statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                                downloadListener.setHttpStatus(connection);
                            }
                        } catch (Throwable ignore) {
                            ignore.printStackTrace();
                        }
                    }
                }

                if (isStopped()) return false;

                // Reaching here without a connection raises code 1022.
                if (connection == null) {
                    throw new BaseException(1022,
                            new IOException(decrypt_string.decrypt(new int[]{58736,20,31,7,30,28,31,17,20,80,19,17,30,87,4,80,19,31,30,4,25,30,5,21,92,80,19,24,5,30,27,80,19,31,30,30,21,19,4,25,31,30,80,25,3,80,30,5,28,28})));
                }

                // Only connections opened in this attempt have their status checked; an invalid
                // code raises 1002 with the code put into the message.
                if (!useBackupService) {
                    try {
                        int statusCode = connection.getResponseCode();
                        if (!DownloadUtils.isResponseCodeValid(statusCode)) {
                            String responseDesc = decrypt_string.decrypt(new int[]{23742,246,202,202,206,158,204,219,205,206,209,208,205,219,158,219,204,204,209,204,158,146,158,221,209,218,219,158,215,205,158,132,158,155,205,158});
                            throw new BaseException(1002, String.format(responseDesc, String.valueOf(statusCode)));
                        }
                    } catch (BaseException e) {
                        throw e;
                    } catch (Throwable e) {
                        DownloadUtils.parseException(e, decrypt_string.decrypt(new int[]{19901,254,213,200,211,214,239,200,211,211,220,223,209,216,250,216,201,239,216,206,205,210,211,206,216,254,210,217,216}));
                    }
                }


                currentChunkDownloader = new ChunkDownloader(downloadInfo, url, connection, downloadChunk, downloadListener);
                // When endOffset is nonzero and not below startOffset, the explicit range length
                // replaces calculateRemaining. Start 100 and end 199 give 100 bytes.
                if (headChunk != null) {
                    long remainingBytes = headChunk.calculateRemaining(false);
                    if (endOffset != 0 && endOffset >= startOffset) {
                        remainingBytes = endOffset - startOffset + 1;
                    }
                    currentChunkDownloader.resetProgress(headChunk.getCurrentOffset(), headChunk.getEndOffset(), remainingBytes);
                }


                // Marks that streaming began, so the error path knows progress may need saving.
                usedConnection = true;
                currentChunkDownloader.download();

                // The finally block calls releaseConnection again, which does nothing because the
                // field is already null.
                releaseConnection();
                return true;
            } catch (BaseException e) {
                // A stop during a failure counts as success, so run then sees the stop flag and
                // exits quietly.
                if (isStopped()) return true;

                if (DownloadUtils.isFatalError(e)) {
                    downloadListener.onErrorWithRetry(e, false);
                    return false;
                }

                if (downloadListener.shouldRetry(e)) {
                    if (DownloadUtils.isResetRequired(e)) {
                        downloadListener.onErrorWithRetry(e, true);
                        return false;
                    }
                    if (usedConnection) {
                        if (currentChunkDownloader == null) {
                            downloadListener.onError(e);
                            return false;
                        } else {
                            // With flag 32, the bytes gained are the downloader offset minus its
                            // saved bytes, and the saved bytes are persisted. Offset 5000 with
                            // 3000 saved gives 2000, and a negative result clamps to 0.
                            if (FlagUtils.hasFlag(32)) {
                                long increaseCurrentOffset = currentChunkDownloader.getCurrentOffset()
                                        - currentChunkDownloader.getSavedBytes();
                                if (increaseCurrentOffset > 0) {
                                    notifyProgress(downloadChunk, currentChunkDownloader.getSavedBytes());
                                } else if (increaseCurrentOffset < 0) {
                                    increaseCurrentOffset = 0;
                                }
                                speedBytes = increaseCurrentOffset;
                            } else {
                                // 此处统计起始时间后的bytes, 实际统计需先剔除已有size
                                speedBytes = currentChunkDownloader.getCurrentOffset() - currentOffset;
                                notifyProgress(downloadChunk, currentOffset);
                            }
                        }
                    }

                    // Flag 16 chooses the chunk-aware handler; both handlers receive the bytes
                    // gained in this attempt.
                    StatusCode retryStatus = FlagUtils.hasFlag(16)
                            ? downloadListener.handleChunkFailure(downloadChunk, e, speedBytes)
                            : downloadListener.handleChunkRetry(e, speedBytes);
                    if (retryStatus == StatusCode.RETURN) {
                        return false;
                    } else {
                        // 重新发起本分片的下载
                        downloadChunk.setFirst(false);
                        // The connection is dropped before looping, so the next attempt opens a
                        // fresh request and checks its status.
                        releaseConnection();
                        continue;
                    }
                } else if (downloadInfo.isNeedChunkDowngradeRetry() && !downloadInfo.isChunkDowngradeRetryUsed() && downloadInfo.getChunkCount() > 1 && DownloadUtils.canChunkDowngradeRetry(e, downloadInfo)) {
                    downloadListener.onChunkDowngrade(e); // 分片降级重试，能走到这里说明已经是多分片下载了
                    return false;
                } else {
                    // After onError the loop reaches the final return false.
                    downloadListener.onError(e);
                }
            } catch (Throwable e) {
                if (isStopped()) return true;

                try {
                    DownloadUtils.parseException(e, decrypt_string.decrypt(new int[]{19732,112,123,99,122,120,123,117,112,87,124,97,122,127,93,122,122,113,102}));
                } catch (BaseException baseException) {
                    downloadListener.onError(baseException);
                }
            } finally {
                // Runs on every exit and on continue, so no attempt keeps a connection.
                releaseConnection();
            }
            return false;
        }
    }

    /**
     * The second argument carries an offset, not a speed. A new chunk records its progress on its
     * head chunk, and any other chunk on itself. updateChunkOffset fires for a head only when its
     * previous chunk finished; for a new chunk without a head it receives the retry count.
     */
    private void notifyProgress(DownloadChunk downloadChunk, long speedBytes) {
        DownloadChunk head = downloadChunk.isNew() ? downloadChunk.getHeadChunk() : downloadChunk;

        if (head != null) {
            if (head.isPreviousFinished()) {
                downloadHandler.updateChunkOffset(head.getIndex(), head.getStatus(), speedBytes);
            }
            head.setDownloadedBytes(speedBytes);
            downloadHandler.updateChunkRetryDelay(head.getIndex(), head.getRetryCount(), head.getStatus(), speedBytes);
        } else if (downloadChunk.isNew()) {
            downloadHandler.updateChunkOffset(downloadChunk.getIndex(), downloadChunk.getRetryCount(), speedBytes);
        }
    }

    private void releaseConnection() {
        if (connection != null) {
            // end closes the body and cancels the call; nulling the field keeps repeat calls
            // harmless.
            connection.end();
            connection = null;
        }
    }

    private boolean isStopped() {
        return cancelled || paused;
    }

    public void cancel() {
        cancelled = true;
        // Cancel ends the active transfer with cancel, whereas pause uses stop; either flag makes
        // isStopped true at the next check.
        if (currentChunkDownloader != null) {
            currentChunkDownloader.cancel();
        }
    }

    public void pause() {
        paused = true;
        if (currentChunkDownloader != null) {
            currentChunkDownloader.stop();
        }
    }

}
