/*
 * Runs one download task on a worker thread. run() wraps doDownload(), which repeats
 * downloadLoop() for as long as onFinish() marks a retry as pending. Each loop restores saved
 * progress and checks the save path, stored records, Wi‑Fi rules and the local file length. It
 * then either hands the work to a SegmentDispatcher or opens a connection (a cached head, a
 * preconnected GET or a fresh one), validates the response in handleResponse, reserves disk space,
 * and downloads through one ChunkDownloader or several DownloadRunnable workers. The volatile
 * status field is shared by pause(), cancel(), the chunk callbacks and onFinish(), which turns the
 * final status into a call on the inner taskHandler.
 */
package com.ss.android.socialbase.downloader.looper;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.chunk.ByteRange;
import com.ss.android.socialbase.downloader.chunk.SegmentDispatcher;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.ChunkThresholds;
import com.ss.android.socialbase.downloader.constants.HandlerStatus;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.ForbiddenBackupCallback;
import com.ss.android.socialbase.downloader.depend.ForbiddenHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.IMonitorDepend;
import com.ss.android.socialbase.downloader.depend.DiskSpaceCallback;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkDownloader;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.RetryDelayTimeCalculator;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadDataException;
import com.ss.android.socialbase.downloader.exception.HttpStatusException;
import com.ss.android.socialbase.downloader.exception.LengthMismatchException;
import com.ss.android.socialbase.downloader.exception.RecoverableException;
import com.ss.android.socialbase.downloader.exception.RedownloadException;
import com.ss.android.socialbase.downloader.exception.ResetDownloadException;
import com.ss.android.socialbase.downloader.exception.StatusCode;
import com.ss.android.socialbase.downloader.exception.WifiConstraintException;
import com.ss.android.socialbase.downloader.impls.DownloadRetryManager;
import com.ss.android.socialbase.downloader.impls.DownloadTaskDispatcher;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.impls.RetryDelays;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.model.ResponseInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.DownloadHttpResponse;
import com.ss.android.socialbase.downloader.network.DownloadResponse;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.NetworkQualityMonitor;
import com.ss.android.socialbase.downloader.network.NetworkSession;
import com.ss.android.socialbase.downloader.network.cache.CachedConnection;
import com.ss.android.socialbase.downloader.network.cache.ConnectionCache;
import com.ss.android.socialbase.downloader.network.cache.PreconnectedConnection;
import com.ss.android.socialbase.downloader.query.DownloadFlagChecks;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.FlagUtils;
import com.ss.android.socialbase.downloader.query.MessageLookup;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

/**
 * Serves as the TaskCallback that chunk workers report back to and as the Runnable an executor
 * runs. One instance drives one DownloadTask, and the Handler passed in goes only to the inner
 * taskHandler.
 */
public class DownloadTaskHandler implements TaskCallback, Runnable {

    private static final String TAG = "z";

    private final DownloadTask task;
    /**
     * Holds the task's DownloadInfo, which is changed in place during the whole run and written
     * back through dbHelper.saveInfo at each reset or status change.
     */
    private DownloadInfo info;

    /**
     * Task-supplied strategies; when non-null, resolveChunkCount uses them instead of the global
     * chunkCountCalculator and speedCalculator.
     */
    private ChunkCalculator chunkStrategy;
    private ChunkAdjustCalculator chunkAdjustCalculator;
    private ForbiddenHandler forbiddenHandler;
    private DiskSpaceHandler diskSpaceHandler;
    private RetryDelayTimeCalculator retryDelayCalculator;

    /**
     * Per-task settings, or the defaults when the task is null. They are read with decoded keys
     * for the head and GET retry counts and for the flags passed to DownloaderManager.
     */
    private final DownloadSettings ipc;

    /**
     * Inner handler that receives every lifecycle outcome (onPrepared, onFailure, onException,
     * onPauseDownload and so on). This class decides which outcome applies and delegates the
     * reporting to it.
     */
    private final com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler taskHandler;

    /**
     * Set the first time shouldRetry sees a retryable error in single-chunk mode, so the cache
     * file is deleted at most once per handler.
     */
    private volatile boolean exceptionHandled = false;

    /**
     * Global helpers taken from DownloaderManager at construction. The two calculators are the
     * fallbacks for chunk count and network-quality adjustment.
     */
    private final DownloadDatabase dbHelper;
    private final ChunkCalculator chunkCountCalculator;
    private final ChunkAdjustCalculator speedCalculator;
    /**
     * True from construction until onFinish reaches a final outcome; it stays true when onFinish
     * only schedules another round.
     */
    private final AtomicBoolean running;

    private Future future;

    /**
     * Chunk workers of a multi-chunk attempt. Removal happens under this object's lock, and pause,
     * cancel and cancelChunks iterate over a clone so that workers removing themselves do not
     * disturb the loop.
     */
    private final ArrayList<DownloadRunnable> chunkRunnables = new ArrayList<>();
    /**
     * Overwritten by onError, onErrorWithRetry and each chunk failure, so it holds the latest
     * recorded exception; handleStatus passes it on for ERROR and FAILED.
     */
    private volatile BaseException firstException;

    /**
     * Single-chunk downloader, non-null only after startSingleChunk. pause() and cancel() stop it
     * from other threads, hence volatile.
     */
    private volatile ChunkDownloader chunkExecutor;

    /**
     * Shared state between the worker thread and callers of pause(), cancel() and the chunk
     * callbacks; handleStatus maps its final value to an outcome.
     */
    private volatile HandlerStatus status = HandlerStatus.INIT;
    /**
     * Number of extra downloadLoop rounds doDownload allows before it starts validating byte
     * counts. With 5, the sixth retry-pending round is the first one that is checked.
     */
    private volatile int retryRounds = 5;

    /**
     * Name carried by a RedownloadException. When set together with remoteFileOk in downloadLoop,
     * the file is treated as already present, and resolveStatusFromFile compares it with the
     * stored name or path.
     */
    private String remoteFileName;
    private DownloadConnection connection;

    /**
     * Range support reported by the latest response; isChunkDownloadAllowed requires it for a
     * split download.
     */
    private boolean rangeSupported;
    /**
     * Partial-content flag from the response. While resuming it makes handleResponse reset
     * progress, and together with rangeSupported it decides whether a changed etag forces a reset.
     */
    private boolean supportsPartial;
    /**
     * Remaining retry budget, computed as the info retry count minus the retries already used,
     * never below 0. Stays null when info is null, which makes isRetryable give up at once with
     * error 1043.
     */
    private AtomicInteger retryCount;
    /**
     * True when the local file already holds bytes, as set by checkLocalFileLength; it selects
     * resume behaviour (nonzero start offset, reuse of persisted chunks).
     */
    private boolean chunked;
    /**
     * True when the current attempt uses exactly one chunk. In that mode chunkRunnables is not
     * used and shouldRetry may delete the cache file.
     */
    private boolean chunkUsed;
    /**
     * Set from the response's chunked-transfer flag. The total length is then unknown (-1) and
     * splitting into chunks is refused.
     */
    private boolean chunkNetworkFlag;
    /**
     * Set by onFinish when handleStatus asks for another attempt; doDownload reads it to loop, and
     * downloadLoop clears it at the start of each round.
     */
    private boolean retryPending = false;


    /**
     * Response from a cached or HEAD request. It is tried before a GET, and releaseAll clears it
     * after every attempt.
     */
    private DownloadResponse headConnection;
    /**
     * Set when handling the head response failed. Later attempts then skip the HEAD, and
     * applyChunks may reuse the GET connection.
     */
    private boolean headRetried = false;
    /**
     * Result of DownloadUtils.isRedownloadNeeded in expired-redownload mode; it enables the
     * conditional headers and lets an already present file be fetched again.
     */
    private boolean expiredRedownload = false;
    /**
     * Counts how many times switchBackUpRetry refilled the budget, capped at 3 per handler.
     */
    private int backUpRetryCount = 0;

    /**
     * Set by prepareDownload; doDownload adds the elapsed time to the info's prepare time.
     */
    private long prepareStartTime;

    /**
     * Segment dispatcher created by tryPreconnect. It is volatile because pause() and cancel()
     * read it from other threads.
     */
    private volatile SegmentDispatcher preconnectTask = null;
    /**
     * Byte count beyond which free space is checked again in checkPreDownload; 0 turns the check
     * off. downloadFromOffset and calcPreDownloadBytes set it.
     */
    private long preDownloadBytes;

    /**
     * With a null task, only default settings are loaded and info stays null, so resetRetryCount
     * leaves retryCount null.
     */
    public DownloadTaskHandler(DownloadTask task, Handler handler) {
        this.task = task;
        if (task != null) {
            this.info = task.getDownloadInfo();
            this.chunkStrategy = task.getChunkStrategy();
            this.chunkAdjustCalculator = task.getChunkAdjustCalculator();
            this.forbiddenHandler = task.getForbiddenHandler();
            this.diskSpaceHandler = task.getDiskSpaceHandler();
            // Resolved once per handler; see createRetryDelayCalculator for the order of sources.
            this.retryDelayCalculator = createRetryDelayCalculator(task);
            ipc = DownloadSettings.getSettings(info.getId());
        } else {
            ipc = DownloadSettings.getDefault();
        }
        // Must run after info is assigned, since the budget derives from info's retry counters.
        resetRetryCount();
        this.dbHelper = DownloaderManager.getDownloadManager();
        this.chunkCountCalculator = DownloaderManager.getSqlHandler();
        this.speedCalculator = DownloaderManager.getDownloadCache();
        // Wraps the same task and Handler; all user-visible callbacks go through this inner
        // handler.
        this.taskHandler = new com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler(task, handler);
        this.running = new AtomicBoolean(true);
    }

    /**
     * Recomputes the remaining budget from info. Example: retry count 5 with 2 used gives 3; with
     * 7 used the negative result is clamped to 0. An existing AtomicInteger is updated in place so
     * other holders see the new value.
     */
    private void resetRetryCount() {
        if (info == null) {
            return;
        }
        final int validRetryCount = info.getRetryCount() - info.getCurRetryTime();
        int retryCountInner = validRetryCount < 0 ? 0 : validRetryCount;
        if (retryCount == null) {
            retryCount = new AtomicInteger(retryCountInner);
        } else {
            retryCount.set(retryCountInner);
        }
    }


    /**
     * 暂停
     */
    public void pause() {
        // Status is set first so that isStoppedByUser checks on the worker thread see the pause
        // before the executors are stopped.
        status = HandlerStatus.PAUSED;
        if (preconnectTask != null) {
            preconnectTask.pause();
        }
        if (chunkExecutor != null) {
            chunkExecutor.stop();
        }
        // Nothing is running yet, so the pause finishes here: onFinish reports it through
        // handleStatus, and since the status is PAUSED the handler is not removed from the engine.
        if (preconnectTask == null && chunkExecutor == null) {
            releaseAll();
            status = HandlerStatus.PAUSED;
            onFinish();
        }
        try {
            // Cloned because workers may remove themselves from chunkRunnables concurrently.
            // Failures while stopping workers are only printed.
            @SuppressWarnings("unchecked")
            ArrayList<DownloadRunnable> downloadRunnables = (ArrayList<DownloadRunnable>) chunkRunnables.clone();
            for (DownloadRunnable runnable : downloadRunnables) {
                if (runnable != null) {
                    runnable.cancel();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // Same order as pause(): mark CANCELED, stop any running executor, or finish at once when
        // none exists.
        status = HandlerStatus.CANCELED;
        if (preconnectTask != null) {
            preconnectTask.cancel();
        }
        if (chunkExecutor != null) {
            chunkExecutor.cancel();
        }
        if (preconnectTask == null && chunkExecutor == null) {
            releaseAll();
            status = HandlerStatus.CANCELED;
            onFinish();
        }
        // Pauses every chunk worker; onFinish then reports the interruption through handleStatus.
        cancelChunks();
    }

    /**
     * 下载任务
     */
    public DownloadTask getDownloadTask() {
        return task;
    }

    /**
     * 处理下载请求的响应结果
     */
    @Override
    public void handleResponse(String url, DownloadResponse connection, long startOffset) throws BaseException, ResetDownloadException {
        // Checks a head or GET response against stored progress. It either records length, etag
        // and name via taskHandler.onPrepared or throws: RedownloadException when the cached file
        // is still valid, ResetDownloadException after wiping progress when the resource changed,
        // or BaseException when the response cannot be used. The three decoded strings only build
        // log lines.
        final String logSeparator = decrypt_string.decrypt(new int[]{8149, 245, 183, 176, 179, 186, 167, 176, 232});
        final String logDelimiter = decrypt_string.decrypt(new int[]{43266, 34, 97, 119, 112, 63});
        final String logPrefix = decrypt_string.decrypt(new int[]{52403, 215, 208, 210, 208, 219, 214, 142, 193, 214,
                192, 195, 220, 221, 192, 214, 240, 220, 215, 214, 142});
        // A null response returns without calling onPrepared, leaving the caller to proceed with
        // what it has.
        if (connection == null) {
            return;
        }
        try {
            final ResponseInfo responseInfo = new ResponseInfo(url, connection);
            final int curResponseCode = responseInfo.responseCode;

            // mime type
            final String newMime = responseInfo.getMimeType();
            // The MIME type is taken from the response only when none is stored yet, so a known
            // type is never replaced.
            if (TextUtils.isEmpty(info.getMimeType()) && !TextUtils.isEmpty(newMime)) {
                info.setMimeType(newMime);
            }

            // range support
            rangeSupported = responseInfo.isRangeSupported();
            // Stored on info so later attempts and chunk workers know whether range requests are
            // possible.
            info.setSupportPartial(rangeSupported);

            supportsPartial = responseInfo.isPartialSupported();
            // etag
            final String oldEtag = info.geteTag();
            String newEtag = responseInfo.getETag();

            final String lastModified = responseInfo.getLastModified();
            final String cacheControl = responseInfo.getCacheControl();
            DownloadLogger.logDebug(TAG, logPrefix + curResponseCode
                    + decrypt_string.decrypt(new int[]{64506, 218, 150, 155, 137, 142, 165, 151, 149, 158, 147, 156,
                    147, 159, 158, 199}) + lastModified
                    + decrypt_string.decrypt(new int[]{17396, 212, 183, 181, 183, 188, 177, 171, 183, 187, 186, 160,
                    166, 187, 184, 201}) + cacheControl
                    + decrypt_string.decrypt(new int[]{22424, 184, 245, 249, 224, 181, 249, 255, 253, 165})
                    + responseInfo.getCacheMaxAge()
                    + decrypt_string.decrypt(new int[]{45266, 242, 187, 161, 150, 183, 190, 183, 166, 183, 145, 179,
                    177, 186, 183, 155, 180, 145, 186, 183, 177, 185, 148, 179, 187, 190, 183, 182, 239})
                    + info.isDeleteCacheIfCheckFailed());
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{58068, 176, 183, 181, 183, 188, 177, 233,
                    178, 189, 166, 167, 160, 155, 178, 178, 167, 177, 160, 233}) + startOffset + logDelimiter
                    + lastModified + logSeparator + info.getLastModified() + logDelimiter
                    + responseInfo.getContentLengthHeader() + logSeparator + info.getTotalBytes());
            // Max-age is in seconds and is turned into an absolute expiry in milliseconds.
            // Example: a max-age of 600 at time T gives T + 600000.
            if (!TextUtils.isEmpty(cacheControl)) {
                info.setCacheControl(cacheControl);
                if (responseInfo.getCacheMaxAge() > 0) {
                    final long expiredTime = System.currentTimeMillis() + responseInfo.getCacheMaxAge() * 1000L;
                    info.setCacheExpiredTime(expiredTime);
                }
            }
            // Applies only when expired-redownload mode is on, isRedownloadNeeded agreed, and
            // restoreFromCache found a finished file.
            final boolean redownload = info.isExpiredRedownload() && expiredRedownload && !TextUtils.isEmpty(remoteFileName);
            if (redownload) {
                // The cache counts as valid on a 304, or when the last-modified value matches the
                // stored one while either a stored value exists or deletion on failed checks is
                // off. Example: stored and received values both equal to the same string with a
                // 200 make it valid, so a RedownloadException finishes from the existing file.
                boolean validCache = curResponseCode == 304
                        || ((!TextUtils.isEmpty(info.getLastModified())
                        || !info.isDeleteCacheIfCheckFailed()) && TextUtils.equals(lastModified, info.getLastModified()));
                // A failed check deletes the cached file and the download continues as a fresh
                // one.
                if (!validCache) {
                    DownloadUtils.deleteCacheFile(info);
                } else {
                    DownloadLogger.logDebug(TAG, logPrefix + curResponseCode
                            + decrypt_string.decrypt(new int[]{8429, 205, 129, 140, 158, 153, 160, 130, 137, 132, 139,
                            132, 136, 137, 205, 131, 130, 153, 205, 142, 133, 140, 131, 138, 136, 137, 193, 205, 152,
                            158, 136, 205, 129, 130, 142, 140, 129, 205, 139, 132, 129, 136, 205, 205}) + lastModified);
                    throw new RedownloadException(remoteFileName);
                }
            }
            // Single decoded value passed as the etag or message in several resets and errors
            // below.
            final String fallbackValue = decrypt_string.decrypt(new int[]{54053});
            // Resuming in expired-redownload mode against a resource whose last-modified changed
            // would mix two versions, so progress is wiped and the attempt restarts.
            if (startOffset > 0 && info.isExpiredRedownload()
                    && !TextUtils.equals(lastModified, info.getLastModified())) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{54918, 226, 229, 231, 229, 238, 227,
                        166, 229, 226, 232, 166, 224, 239, 234, 227, 166, 229, 238, 231, 232, 225, 227, 170, 166, 245,
                        233, 166, 244, 227, 242, 244, 255}));
                resetForEtagChange(fallbackValue, decrypt_string.decrypt(new int[]{33596, 95, 88, 82, 28, 90, 85,
                        80, 89, 28, 95, 84, 93, 82, 91, 89, 88}));
            }

            // Stored only after the comparisons above, which need the previous value.
            if (!TextUtils.isEmpty(lastModified)) {
                info.setLastModified(lastModified);
            }

            // etag
            if (isResponseValid(curResponseCode, oldEtag, newEtag)) {
                // A head or cached response cannot justify a reset; the exception makes
                // connectWithFallback set headRetried and repeat the check on a real GET.
                if (!(connection instanceof DownloadConnection)) {
                    throw new HttpStatusException(1002, curResponseCode, fallbackValue);
                }
                // When the etag did not change, the decoded value is stored as the new etag
                // instead.
                if (!TextUtils.isEmpty(oldEtag) && oldEtag.equals(newEtag)) {
                    newEtag = fallbackValue;
                }
                resetForEtagChange(newEtag, decrypt_string.decrypt(new int[]{13567, 154, 171, 158, 152, 223, 144,
                        153, 223, 140, 154, 141, 137, 154, 141, 223, 153, 150, 147, 154, 223, 156, 151, 158, 145, 152,
                        154, 155}));
            }
            // Neither range nor partial content is reported; a 403 becomes code 1047, which
            // handleChunkRetry routes to the forbidden handler, and other codes become 1004 with
            // the status appended.
            if (!rangeSupported && !supportsPartial) {
                if (curResponseCode == 403) {
                    throw new BaseException(1047, decrypt_string.decrypt(new int[]{50823, 245, 226, 244, 247, 232,
                            233, 244, 226, 167, 228, 232, 227, 226, 167, 226, 245, 245, 232, 245, 167, 189, 167, 179,
                            183, 180}));
                }
                throw new HttpStatusException(1004, curResponseCode, decrypt_string.decrypt(new int[]{2807, 133,
                        146, 132, 135, 152, 153, 132, 146, 215, 148, 152, 147, 146, 215, 146, 133, 133, 152, 133, 215,
                        205, 215}) + curResponseCode);
            }
            // Partial content while resuming at a nonzero offset also wipes progress; a head
            // response instead throws so a GET is tried.
            if (supportsPartial && startOffset > 0) {
                if (!(connection instanceof DownloadConnection)) {
                    throw new BaseException(1004, decrypt_string.decrypt(new int[]{59307, 194, 216, 249, 206, 216,
                            219, 196, 197, 216, 206, 237, 217, 196, 198, 233, 206, 204, 194, 197, 139, 201, 222, 223,
                            139, 205, 194, 217, 216, 223, 228, 205, 205, 216, 206, 223, 139, 149, 139, 155}));
                }
                resetForEtagChange(fallbackValue, decrypt_string.decrypt(new int[]{208, 184, 164, 164, 160, 240, 184,
                        181, 177, 180, 240, 162, 181, 161, 165, 181, 163, 164, 240, 190, 191, 164, 240, 163, 165, 160,
                        160, 191, 162, 164}));
            }
            // A head response with unknown length is rejected when the info's first flag is set,
            // forcing the GET fallback.
            final long instanceLen = responseInfo.getExpectedLength();
            if (!(connection instanceof DownloadConnection) && instanceLen < 0
                    && DownloadFlagChecks.isFlagOneSet(info)) {
                throw new BaseException(1004, fallbackValue);
            }
            // resolve file name
            String name = TextUtils.isEmpty(info.getName())
                    ? DownloadUtils.resolveFileName(connection, info.getUrl()) : fallbackValue;
            // check chunked
            chunkNetworkFlag = responseInfo.isChunked();
            // The file name was resolved from the response only when info has none; otherwise the
            // decoded value goes to onPrepared. A non-chunked head response reporting zero length
            // is rejected so a GET is tried.
            if (!chunkNetworkFlag && instanceLen == 0 && !(connection instanceof DownloadConnection)) {
                throw new BaseException(1004, fallbackValue);
            }
            // calculate expected length
            long totalLen;
            // Chunked transfer gives no total, so -1 is reported; checkCompletedBytes later sets
            // the total to the bytes received.
            if (chunkNetworkFlag) {
                totalLen = -1;
            } else {
                // Reads a response header named by a decoded key; when present and a decoded
                // setting allows it (default true), its parsed value becomes the total.
                String headerValue = DownloadUtils.getResponseHeader(connection,
                        decrypt_string.decrypt(new int[]{63307, 8, 36, 37, 63, 46, 37, 63, 102, 25, 42, 37, 44, 46}));
                DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{36692, 50, 61, 38, 39, 32, 23, 59, 58,
                        58, 49, 55, 32, 61, 59, 58, 110, 116, 55, 59, 58, 32, 49, 58, 32, 6, 53, 58, 51, 49, 116, 105,
                        116}) + headerValue);
                if (!TextUtils.isEmpty(headerValue) && ipc.getBoolean(decrypt_string.decrypt(new int[]{3333, 99, 108,
                        125, 90, 98, 96, 113, 90, 113, 106, 113, 100, 105, 90, 103, 124, 113, 96, 118}), true)) {
                    totalLen = DownloadUtils.parseTotalLength(headerValue);
                    DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{14968, 30, 17, 10, 11, 12, 59, 23,
                            22, 22, 29, 27, 12, 17, 23, 22, 66, 88, 73, 88, 12, 23, 12, 25, 20, 52, 29, 22, 31, 12, 16,
                            88, 69, 88}) + totalLen);
                } else {
                    // Otherwise the total is the resume offset plus the announced remaining
                    // length. Example: start offset 1000 with 4000 bytes left gives 5000.
                    totalLen = startOffset + instanceLen;
                    DownloadLogger.logError(TAG, decrypt_string.decrypt(new int[]{21530, 124, 115, 104, 105, 110, 89,
                            117, 116, 116, 127, 121, 110, 115, 117, 116, 32, 58, 40, 58, 110, 117, 110, 123, 118, 86,
                            127, 116, 125, 110, 114, 58, 39, 58}) + totalLen
                            + decrypt_string.decrypt(new int[]{52030, 18, 30, 93, 81, 80, 74, 91, 80, 74, 114, 91, 80,
                            89, 74, 86, 30, 3, 30}) + instanceLen);
                }
            }
            // A keyed task whose stored total differs from the new one restarts from zero; head
            // responses throw instead so a GET confirms it.
            final boolean redownloadAfterLenNotMatch = !TextUtils.isEmpty(info.getTaskKey())
                    && info.getTotalBytes() > 0 && totalLen != info.getTotalBytes();
            if (redownloadAfterLenNotMatch) {
                if (!(connection instanceof DownloadConnection)) {
                    throw new HttpStatusException(1002, curResponseCode, fallbackValue);
                }
                resetForEtagChange(fallbackValue, decrypt_string.decrypt(new int[]{16547, 197, 202, 207, 198, 131,
                        215, 204, 215, 194, 207, 239, 198, 205, 196, 215, 203, 131, 192, 203, 194, 205, 196, 198,
                        199}));
            }
            // A pause or cancel during the checks returns before onPrepared, so nothing new is
            // recorded.
            if (isStoppedByUser()) {
                return;
            }
            // When a decoded setting equals 1, the expected file length must match the total
            // exactly. Otherwise error 1070 is raised, which isRetryable treats as exhausted so a
            // backup URL is tried.
            if (info.getExpectFileLength() > 0) {
                DownloadSettings settings = DownloadSettings.getSettings(info.getId());
                if (settings.getIntValue(decrypt_string.decrypt(new int[]{40173, 139, 130, 159, 142, 136, 178, 142,
                        133, 136, 142, 134, 178, 139, 132, 129, 136, 178, 129, 136, 131, 138, 153, 133})) == 1
                        && info.getExpectFileLength() != totalLen) {
                    throw new BaseException(1070, decrypt_string.decrypt(new int[]{62377, 204, 209, 217, 204, 202,
                            221, 239, 192, 197, 204, 229, 204, 199, 206, 221, 193, 137, 148, 137})
                            + info.getExpectFileLength()
                            + decrypt_string.decrypt(new int[]{42130, 178, 190, 178, 230, 253, 230, 243, 254, 222, 247,
                            252, 245, 230, 250, 178, 175, 178}) + totalLen);
                }
            }
            // Hands the final total, etag and name to the inner handler, which records them for
            // the download that follows.
            taskHandler.onPrepared(totalLen, newEtag, name);
        } catch (BaseException e) {
            throw e;
        } catch (ResetDownloadException e) {
            throw e;
        } catch (Throwable e) {
            DownloadUtils.parseException(e, decrypt_string.decrypt(new int[]{50120, 128, 169, 166, 172, 164, 173, 142,
                    161, 186, 187, 188, 139, 167, 166, 166, 173, 171, 188, 161, 167, 166}));
        }
    }

    /**
     * Returns true when stored progress must be discarded. Example: 412 always; etags "a" and "b"
     * with range or partial support; 201 or 416 only when some bytes were already counted.
     */
    private boolean isResponseValid(int curResponseCode, String oldEtag, String newEtag) {
        if (curResponseCode == 412) {
            return true;
        }
        final boolean etagChanged = !TextUtils.isEmpty(oldEtag)
                && !TextUtils.isEmpty(newEtag) && !oldEtag.equals(newEtag);
        if (etagChanged && (supportsPartial || rangeSupported)) {
            return true;
        }
        return (curResponseCode == 201 || curResponseCode == 416) && info.getCurBytes() > 0;
    }

    /**
     * Clears persisted chunks and byte ranges, deletes the cache file, resets info with the given
     * etag, saves it, and always throws. downloadLoop catches the ResetDownloadException, spends a
     * retry and starts the attempt over.
     */
    private void resetForEtagChange(String etag, String logMsg) throws ResetDownloadException {
        dbHelper.clearChunks(info.getId());
        dbHelper.removeByteRanges(info.getId());
        DownloadUtils.deleteCacheFile(info);
        // Until checkLocalFileLength sets it again, the next start offset computed in downloadLoop
        // is 0.
        chunked = false;
        info.resetDataForEtagEndure(etag);
        dbHelper.saveInfo(info);
        throw new ResetDownloadException(logMsg);
    }

    /**
     * 检查磁盘空间等
     */
    @Override
    public boolean checkPreDownload(long total) throws BaseException {
        // Once progress passes the recorded threshold, the free space is measured again; this can
        // throw LengthMismatchException when space ran out.
        if (preDownloadBytes > 0 && info.getCurBytes() > preDownloadBytes) {
            calcPreDownloadBytes();
        }
        // Progress accounting is delegated; its boolean is returned to the caller unchanged.
        return taskHandler.addProgressBytes(total);
    }

    @Override
    public void removeChunkRunnable(DownloadRunnable runnable) {
        // Only multi-chunk attempts register workers, so single-chunk callers skip the lock.
        if (!chunkUsed) {
            synchronized (this) {
                chunkRunnables.remove(runnable);
            }
        }
    }

    /**
     * 为当次请求单次下载重试
     */
    @Override
    public boolean shouldRetry(BaseException exception) {
        // While a segment dispatcher runs and some retries were already spent, errors of the
        // retry-after-preconnect kind are not retried here.
        if (preconnectTask != null && DownloadUtils.isRetryAfterPreconnect(exception) && retryCount.get() < info.getRetryCount()) {
            return false;
        }
        // Errors DownloadUtils classes as retryable always retry; in single-chunk mode the cache
        // file is deleted the first time so the retry starts clean.
        if (DownloadUtils.isRetryableError(exception)) {
            if (chunkUsed && !exceptionHandled) {
                DownloadUtils.deleteCacheFile(info);
                exceptionHandled = true;
            }
            return true;
        }
        // Otherwise a retry is allowed when budget remains, a backup URL exists, or a 1011 or
        // SSL-handshake failure may switch from HTTPS to HTTP. A DownloadDataException is never
        // retried.
        return (retryCount != null && retryCount.get() > 0 || info.hasNextBackupUrl() || (exception != null
                && (exception.getErrorCode() == 1011
                || (exception.getCause() != null && (exception.getCause() instanceof SSLHandshakeException)))
                && info.canReplaceHttpForRetry()))
                && !(exception instanceof DownloadDataException);
    }

    @Override
    public void onError(BaseException e) {
        // Records the failure only; the final report happens in onFinish through handleStatus.
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{157, 242, 243, 216, 239, 239, 242, 239, 167})
                + e.getMessage());
        // ERROR makes handleStatus call onException with firstException instead of retrying.
        status = HandlerStatus.ERROR;
        firstException = e;
        // Running chunk workers are paused so they stop writing after the error.
        cancelChunks();
    }

    /**
     * Performs the same wipe as resetForEtagChange but does not throw, and only prints its own
     * failures. The warning includes the caller's stack trace.
     */
    private void handleRetryReset() {
        DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{4699, 56, 55, 62, 58, 41, 24, 46, 41, 41, 62, 53,
                47, 31, 52, 44, 53, 55, 52, 58, 63, 31, 58, 47, 58, 97, 97}) + Log.getStackTraceString(new Throwable()));
        try {
            // Order matters: persisted pieces are removed before info is reset and saved, so no
            // stale chunk survives a reset record.
            dbHelper.clearChunks(info.getId());
            dbHelper.removeByteRanges(info.getId());
            DownloadUtils.deleteCacheFile(info);
            chunked = false;
            info.resetDataForEtagEndure(decrypt_string.decrypt(new int[]{15284}));
            dbHelper.saveInfo(info);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onChunkDowngrade(BaseException e) {
        // Marks the downgrade as used, which makes isChunkDownloadAllowed refuse splitting on the
        // next attempt.
        if (info != null) {
            info.setChunkDowngradeRetryUsed(true);
        }
        // A downgrade always resets progress, because needPartialRetry is false.
        onErrorWithRetry(e, false);
    }

    /**
     * 单次下载出错，重新请求再次下载
     */
    @Override
    public void onErrorWithRetry(BaseException e, boolean needPartialRetry) {
        // Used by chunk workers to fail the attempt so that another round follows.
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{21114, 21, 20, 59, 22, 22, 57, 18, 15, 20, 17,
                40, 31, 14, 8, 3, 45, 19, 14, 18, 40, 31, 9, 31, 14}));
        // FAILED makes handleStatus call onFailure and return false, so onFinish sets retryPending
        // and doDownload loops.
        status = HandlerStatus.FAILED;
        firstException = e;
        cancelChunks();
        // Progress is kept only for a partial retry that still has budget; in that case
        // isRetryable spends one retry. If the budget is gone, isRetryable records an error
        // (status becomes ERROR) and progress is wiped.
        boolean clearStatus = !needPartialRetry || isRetryable(e);
        if (clearStatus) {
            handleRetryReset();
        }
    }


    /**
     * Pauses each worker from a clone of the list; a failure is only logged, so callers always
     * continue.
     */
    private void cancelChunks() {
        try {
            @SuppressWarnings("unchecked")
            ArrayList<DownloadRunnable> downloadRunnables = (ArrayList<DownloadRunnable>) chunkRunnables.clone();
            for (DownloadRunnable runnable : downloadRunnables) {
                if (runnable != null) {
                    runnable.pause();
                }
            }
        } catch (Throwable e) {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{64270, 109, 111, 96, 109, 107, 98, 79, 98, 98,
                    77, 102, 123, 96, 101, 92, 123, 96, 96, 111, 108, 98, 107, 52, 46}) + e.toString());
        }
    }

    /**
     * Invoked through the forbidden callback. It stores the forbidden URLs together with whether
     * the handler is already parked in FORBIDDEN, then asks the engine to retry this download id.
     */
    private void applyForbiddenBackupUrls(List<String> forbiddenUrls) {
        if (forbiddenUrls != null && !forbiddenUrls.isEmpty()) {
            info.setForbiddenBackupUrls(forbiddenUrls, status == HandlerStatus.FORBIDDEN);
            DownloadTaskManager downloadTaskManager = DownloaderManager.getDownloadEngine();
            if (downloadTaskManager != null) {
                downloadTaskManager.retryDownload(info.getId());
            }
        }
    }

    /**
     * Called from the disk-space callback once space is free; a paused or canceled task is not
     * restarted.
     */
    private void restartAsync() {
        if (isStoppedByUser()) {
            return;
        }
        DownloadTaskManager downloadTaskManager = DownloaderManager.getDownloadEngine();
        if (downloadTaskManager != null) {
            downloadTaskManager.retryDownload(info.getId());
        }
    }

    @Override
    public StatusCode handleChunkFailure(DownloadChunk chunk, BaseException baseException, long originReadBytes) {
        // Pause and cancel take priority; the byte count is left as it is.
        if (isPausedOrCanceled()) {
            return StatusCode.STOP;
        }
        // Forbidden (1047) and out-of-space errors need the special handling in handleChunkRetry.
        if (baseException != null && (baseException.getErrorCode() == 1047
                || DownloadUtils.isInsufficientSpaceError(baseException))) {
            return handleChunkRetry(baseException, originReadBytes);
        }
        firstException = baseException;
        // Removes the bytes this attempt counted so a retry does not count them twice. Example:
        // 300 bytes read before failing reduces the current bytes by 300.
        info.increaseCurBytes(-originReadBytes);
        dbHelper.saveInfo(info);
        // A true result means the budget is exhausted and the error is already recorded, so the
        // worker stops.
        if (isRetryable(baseException)) {
            return StatusCode.STOP;
        }
        // Reports the failure without stopping the other chunks.
        taskHandler.onAsyncFailure(chunk, baseException, status == HandlerStatus.PARTIAL_RETRY);
        // Outside partial retry, the calling worker thread sleeps for the delay from
        // retryDelayCalculator, based on retries used and the total allowed; a delay of 0 or less
        // skips the sleep.
        if (status != HandlerStatus.PARTIAL_RETRY && info.isNeedRetryDelay()) {
            long delayTime = getRetryDelay();
            if (delayTime > 0) {
                DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{3220, 251, 250, 199, 253, 250, 243, 248,
                        241, 215, 252, 225, 250, 255, 198, 241, 224, 230, 237, 180, 227, 253, 224, 252, 180, 240, 241,
                        248, 245, 237, 180, 224, 253, 249, 241, 180}) + delayTime);
                try {
                    Thread.sleep(delayTime);
                } catch (Throwable e) {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{31960, 183, 182, 139, 177, 182, 191,
                            180, 189, 155, 176, 173, 182, 179, 138, 189, 172, 170, 161, 226}) + e.getMessage());
                }
            }
        }
        return StatusCode.CONTINUE;
    }

    @Override
    public StatusCode handleChunkRetry(BaseException baseException, long originReadBytes) {
        // Bytes are rolled back and saved before the pause check, so the stored count is right
        // even when stopping.
        firstException = baseException;
        info.increaseCurBytes(-originReadBytes);
        dbHelper.saveInfo(info);
        if (isPausedOrCanceled()) {
            return StatusCode.STOP;
        }
        boolean patialRetry;
        // A forbidden response can be rescued only once per task, and only when a ForbiddenHandler
        // was supplied.
        if (baseException != null && baseException.getErrorCode() == 1047) {
            // Without a handler, or after the one rescue, the plain budget rules apply.
            if (forbiddenHandler == null || info.isForbiddenRetryed()) {
                if (isRetryable(baseException)) {
                    return StatusCode.STOP;
                }
                patialRetry = false;
            } else {
                // Runs later when the handler reports forbidden URLs; it stores them and restarts
                // the download.
                ForbiddenBackupCallback forbiddenCallback = new ForbiddenBackupCallback() {
                    @Override
                    public void onUrlsForbidden(List<String> forbiddenUrls) {
                        super.onUrlsForbidden(forbiddenUrls);
                        applyForbiddenBackupUrls(forbiddenUrls);
                    }
                };
                // The flag is set whatever the result, so the forbidden path is never entered
                // twice for the same task.
                boolean forbiddenSuccess = forbiddenHandler.handle(forbiddenCallback);
                info.setForbiddenRetryed();
                if (!forbiddenSuccess) {
                    patialRetry = false;
                } else {
                    // When the callback has not yet handled the URLs, the workers stop and the
                    // handler parks in FORBIDDEN. handleStatus treats that as final, and the
                    // restart comes only from applyForbiddenBackupUrls.
                    if (!forbiddenCallback.isHandled()) {
                        cancelChunks();
                        taskHandler.onPostProcess();
                        status = HandlerStatus.FORBIDDEN;
                        return StatusCode.STOP;//等待外部触发restart
                    }
                    // Otherwise the attempt continues as a partial retry.
                    patialRetry = true;
                }
            }
        } else if (!DownloadUtils.isInsufficientSpaceError(baseException)) {
            // Other errors simply spend budget; exhaustion has already recorded the error.
            if (isRetryable(baseException)) {
                return StatusCode.STOP;
            }
            patialRetry = false;
        } else {
            // Without a disk-space handler there is no way to wait for space, so the task fails.
            if (diskSpaceHandler == null) {
                onError(baseException);
                return StatusCode.STOP;
            }
            // Detects an onSpaceReady call made during onDownloadCheck. Because the callback also
            // locks this object, a callback from another thread waits until the check block below
            // ends.
            final AtomicBoolean instantRequest = new AtomicBoolean(false);
            // When space becomes free, the flag is set and a restart is requested from the engine.
            DiskSpaceCallback callback = new DiskSpaceCallback() {
                @Override
                public void onSpaceReady() {
                    synchronized (DownloadTaskHandler.this) {
                        instantRequest.set(true);
                        restartAsync();
                    }
                }
            };
            long spaceSize;
            long spaceSize2;
            // A LengthMismatchException gives both available and required bytes; otherwise
            // available is -1 and the whole total is required.
            if (baseException instanceof LengthMismatchException) {
                LengthMismatchException lenException = (LengthMismatchException) baseException;
                spaceSize = lenException.getAvailableBytes();
                spaceSize2 = lenException.getRequiredBytes();
            } else {
                spaceSize2 = info.getTotalBytes();
                spaceSize = -1;
            }
            // Locked so that the check and the instantRequest test are not interleaved with a
            // concurrent onSpaceReady.
            synchronized (this) {
                boolean resumed = diskSpaceHandler.onDownloadCheck(spaceSize, spaceSize2, callback);
                // The handler declined; an existing FORBIDDEN wait is kept, and otherwise the
                // error is recorded.
                if (!resumed) {
                    if (status == HandlerStatus.FORBIDDEN) {
                        return StatusCode.STOP;
                    }
                    onError(baseException);
                    return StatusCode.STOP;
                }
                // When a decoded setting is off (default), checkCompletedBytes runs here. It keeps
                // data only when the current bytes are positive and match the total, or when
                // verification is ignored; otherwise it wipes info, chunks, ranges and the cache
                // file.
                DownloadSettings settings = DownloadSettings.getSettings(info.getId());
                if (!settings.getBoolean(decrypt_string.decrypt(new int[]{27521, 239, 238, 245, 222, 229, 228, 237,
                        228, 245, 228, 222, 246, 233, 228, 239, 222, 226, 237, 228, 224, 239, 222, 242, 241, 224, 226,
                        228}), false)) {
                    checkCompletedBytes();
                }
                // Space is not ready yet, so the handler parks in FORBIDDEN once and waits for
                // onSpaceReady to trigger the restart.
                if (!instantRequest.get()) {
                    if (status != HandlerStatus.FORBIDDEN) {
                        status = HandlerStatus.FORBIDDEN;
                        cancelChunks();
                        taskHandler.onPostProcess();
                    }
                    return StatusCode.STOP;
                }
            }
            // Space was freed at once, so the attempt goes on at the cost of one retry.
            if (isRetryable(baseException)) {
                return StatusCode.STOP;
            }
            patialRetry = true;
        }
        if (!patialRetry && shouldSkipRetry()) {
            cancelChunks();
        }
        // Reports the failure and whether it belongs to a partial retry.
        taskHandler.onFailure(baseException, status == HandlerStatus.PARTIAL_RETRY);
        // Under partial retry the caller stops and the retry is driven elsewhere; otherwise it may
        // continue.
        return status == HandlerStatus.PARTIAL_RETRY ? StatusCode.STOP : StatusCode.CONTINUE;
    }

    private boolean shouldSkipRetry(){
        return false;
    }

    /**
     * Returns true when no further retry may happen; in that case it has already called onError.
     * Returns false after spending one retry or refilling the budget. With a null budget it
     * records error 1043 and returns true.
     */
    private boolean isRetryable(BaseException exception) {
        if (retryCount != null) {
            boolean reduceRetryCount = true;
            // An empty budget or a 1070 length mismatch leads to switching sources instead of
            // spending a retry.
            if (retryCount.get() <= 0 || (exception != null && exception.getErrorCode() == 1070)) {
                // A backup URL refills the budget with the backup retry count and records it as
                // the current retry time.
                if (info.trySwitchToNextBackupUrl()) {
                    retryCount.set(info.getBackUpUrlRetryCount());
                    info.updateCurRetryTime(retryCount.get());
                } else {
                    // Without a backup URL, only a 1011 or SSL-handshake failure that allows
                    // replacing HTTPS with HTTP gets a fresh budget; anything else ends with an
                    // error whose formatted message includes both counts.
                    if (exception == null || (exception.getErrorCode() != 1011
                            && (exception.getCause() == null || !(exception.getCause() instanceof SSLHandshakeException)))
                            || !info.canReplaceHttpForRetry()) {
                        int errorCode = exception.getErrorCode();
                        String exceptionMsg = String.format(decrypt_string.decrypt(new int[]{57122, 80, 71, 86, 80, 91,
                                2, 68, 77, 80, 2, 71, 90, 65, 71, 82, 86, 75, 77, 76, 14, 2, 64, 87, 86, 2, 65, 87, 80,
                                80, 71, 76, 86, 2, 80, 71, 86, 80, 91, 2, 86, 75, 79, 71, 2, 24, 2, 7, 81, 2, 14, 2, 80,
                                71, 86, 80, 91, 2, 118, 75, 79, 71, 2, 7, 81, 2, 67, 78, 78, 2, 87, 81, 71, 70, 14, 2,
                                78, 67, 81, 86, 2, 71, 80, 80, 77, 80, 2, 75, 81, 2, 7, 81}),
                                String.valueOf(retryCount), String.valueOf(info.getRetryCount()),
                                exception.getErrorMessage());
                        onError(new BaseException(errorCode, exceptionMsg));
                        return true;
                    }
                    // Falling back to HTTP restores the full budget once and marks the fallback as
                    // used on info.
                    retryCount.set(info.getRetryCount());
                    info.updateCurRetryTime(retryCount.get());
                    info.setHttpsToHttpRetryUsed(true);
                }
                reduceRetryCount = false;
            }
            // Example: a budget of 3 becomes 2 and info records 2. Refills and partial retries do
            // not decrement.
            if (status != HandlerStatus.PARTIAL_RETRY && reduceRetryCount) {
                info.updateCurRetryTime(retryCount.decrementAndGet());
            }
            return false;
        }
        // Message for the null-budget case, with the exception's message appended.
        final String exceptionMsg = decrypt_string.decrypt(new int[]{1934, 252, 235, 250, 252, 247, 174, 232, 225,
                252, 174, 235, 246, 237, 235, 254, 250, 231, 225, 224, 162, 174, 236, 251, 250, 174, 252, 235, 250, 239,
                231, 224, 174, 252, 235, 250, 252, 247, 174, 250, 231, 227, 235, 174, 231, 253, 174, 224, 251, 226, 226,
                162, 174, 226, 239, 253, 250, 174, 235, 252, 252, 225, 252, 174, 231, 253, 174, 180})
                + exception.getErrorMessage();
        onError(new BaseException(1043, exceptionMsg));
        return true;
    }

    /**
     * 获取重试分块
     */
    @Override
    public synchronized DownloadChunk findRetryChunk(int curRetryCount) {
        // Retry chunks exist only for split downloads, so a count below 2 has none.
        if (info.getChunkCount() < 2) {
            return null;
        }
        // Persisted chunks are scanned in order, and the first one chooseRetryChunk accepts is
        // returned. The method is synchronized so two workers cannot claim the same piece.
        final List<DownloadChunk> chunks = dbHelper.getChunks(info.getId());
        if (chunks == null || chunks.isEmpty()) {
            return null;
        }
        for (int i = 0; i < chunks.size(); ++i) {
            final DownloadChunk chunk = chunks.get(i);
            if (chunk == null) {
                continue;
            }
            final DownloadChunk retryChunk = chooseRetryChunk(chunk, curRetryCount);
            if (retryChunk != null) {
                return retryChunk;
            }
        }
        return null;
    }

    @Override
    public void setHttpStatus(DownloadResponse response) {
        // Stores the response code and its message; when the response is null or reading it fails,
        // the code becomes -1 with a decoded message.
        boolean isSet = false;
        try {
            if (response != null) {
                int statusCode = response.getResponseCode();
                info.setHttpStatusCode(statusCode);
                info.setHttpStatusMessage(MessageLookup.getMessage(statusCode));
                isSet = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (!isSet) {
            info.setHttpStatusCode(-1);
            info.setHttpStatusMessage(decrypt_string.decrypt(new int[]{29884}));
        }
    }

    /**
     * 选择可用于重试的分块
     */
    private DownloadChunk chooseRetryChunk(DownloadChunk chunk, int retryCount) {
        // Picks work for a retrying worker from a chunk's sub-chunks. Chunks for which isNew() is
        // false are skipped.
        if (!chunk.isNew()) {
            return null;
        }
        // Remaining bytes decide whether the chunk is large enough to be split further.
        final long remainLength = chunk.calculateRemaining(true);
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{26340, 150, 129, 145, 151, 129, 167, 140, 145,
                138, 143, 196, 150, 129, 144, 133, 141, 138, 168, 129, 138, 222}) + remainLength
                + decrypt_string.decrypt(new int[]{26065, 241, 178, 185, 164, 191, 186, 152, 191, 181, 180, 169, 235})
                + retryCount);
        boolean split = false;
        // An unsplit chunk above MIN_REUSE_BYTES is split into as many pieces as the info's chunk
        // count when runnable reuse is on, and the pieces are persisted.
        if (!chunk.hasSubChunks() && remainLength > ChunkThresholds.MIN_REUSE_BYTES && info.isNeedReuseChunkRunnable()) {
            final List<DownloadChunk> chunkList = chunk.split(info.getChunkCount(), info.getTotalBytes());
            if (chunkList != null) {
                for (DownloadChunk chunk1 : chunkList) {
                    dbHelper.addChunk(chunk1);
                }
            }
            split = true;
        } else if (chunk.hasSubChunks()) {
            split = true;
        }
        DownloadChunk retryChunk = null;
        // The search starts at sub-chunk index 1, so the first piece is never handed out here.
        if (split && chunk.hasSubChunks()) {
            for (int i = 1; i < chunk.getSubChunks().size(); i++) {
                DownloadChunk unitChunk = chunk.getSubChunks().get(i);
                if (unitChunk != null) {
                    DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{42206, 189, 182, 187, 189, 181, 254,
                            189, 191, 176, 254, 189, 182, 187, 189, 181, 139, 176, 157, 177, 179, 174, 178, 187, 170,
                            187, 186, 157, 182, 171, 176, 181, 254, 243, 243, 254, 189, 182, 171, 176, 181, 151, 176,
                            186, 187, 166, 228}) + unitChunk.getRetryCount()
                            + decrypt_string.decrypt(new int[]{57184, 64, 3, 21, 18, 18, 5, 14, 20, 47, 6, 6, 19, 5, 20,
                            90}) + unitChunk.getCurrentOffset()
                            + decrypt_string.decrypt(new int[]{22980, 228, 228, 183, 176, 165, 182, 176, 139, 162, 162,
                            183, 161, 176, 254}) + unitChunk.getStartOffset()
                            + decrypt_string.decrypt(new int[]{33516, 204, 143, 131, 130, 152, 137, 130, 152, 160, 137,
                            130, 214}) + unitChunk.getLength());
                    // A piece qualifies when its retry count is negative, or when it is neither
                    // completed nor paused.
                    if (unitChunk.getRetryCount() < 0 || (!unitChunk.isCompleted() && !unitChunk.isPaused())) {
                        retryChunk = unitChunk;
                        break;
                    }
                }
            }
            if (retryChunk != null) {
                final long newStart = chunk.getCurrentOffset();
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{57911, 66, 89, 116, 88, 90, 71, 91, 82,
                        67, 82, 23, 84, 95, 66, 89, 92, 23}) + chunk.getRetryCount()
                        + decrypt_string.decrypt(new int[]{55347, 19, 80, 70, 65, 124, 85, 85, 64, 86, 71, 9}) + newStart
                        + decrypt_string.decrypt(new int[]{41870, 174, 252, 235, 251, 253, 235, 205, 230, 251, 224, 229,
                        174, 237, 230, 251, 224, 229, 199, 224, 234, 235, 246, 180}) + retryCount
                        + decrypt_string.decrypt(new int[]{37321, 233, 175, 166, 187, 233, 186, 188, 171, 138, 161, 188,
                        167, 162, 243}) + retryChunk.getRetryCount());
                // The chosen piece's new retry count is saved before it is returned, so the record
                // matches the worker that takes it.
                dbHelper.updateChunkRetryCount(retryChunk.getIndex(), retryChunk.getRetryCount(),
                        retryChunk.getStatus(), retryCount);
                retryChunk.setRetryCount(retryCount);
                // Marking it paused keeps later scans from choosing it again while its retry count
                // is not negative.
                retryChunk.setPaused(true);
            }
        }
        return retryChunk;
    }

    /**
     * Order of sources: the task's own calculator, then a RetryDelays built from the info's delay
     * array string, then the global settings provider.
     */
    private RetryDelayTimeCalculator createRetryDelayCalculator(DownloadTask task) {
        RetryDelayTimeCalculator calculator = task.getRetryDelayTimeCalculator();
        if (calculator != null) {
            return calculator;
        }
        DownloadInfo downloadInfo = task.getDownloadInfo();
        if (downloadInfo != null) {
            String delayTimeArray = downloadInfo.getRetryDelayTimeArray();
            if (!TextUtils.isEmpty(delayTimeArray)) {
                return new RetryDelays(delayTimeArray);
            }
        }
        return DownloaderManager.getSettingsProvider();
    }

    /**
     * Becomes false only when onFinish reaches a final outcome.
     */
    public boolean isRunning() {
        return running.get();
    }

    /**
     * Returns 0 when the handler has no info.
     */
    public int getDownloadId() {
        return info != null ? info.getId() : 0;
    }

    /**
     * Records when preparation began; doDownload later adds the elapsed time to the info.
     */
    public void prepareDownload() {
        prepareStartTime = System.currentTimeMillis();
        taskHandler.start();
    }


    /**
     * Merges the persisted record into info and decides whether it should be saved again. Throws
     * RedownloadException when the record shows the same file already done at the same path; any
     * other failure is reported to the monitor with code 1003 and not rethrown.
     */
    private void restoreFromCache() throws RedownloadException {
        final String updateSettingKey = decrypt_string.decrypt(new int[]{39640, 190, 177, 160, 135, 190, 177, 180, 189,
                135, 189, 160, 177, 171, 172, 135, 173, 168, 188, 185, 172, 189, 135, 188, 183, 175, 182, 180, 183, 185,
                188, 135, 177, 182, 190, 183});
        boolean checkDownloadRecord = false;
        boolean monitorAndRetry = false;
        boolean needUpdate = false;
        try {
            boolean updateInfo = true;
            final int id = info.getId();
            if (dbHelper != null) {
                // With flag 2048 set, the database must finish initializing before it is read.
                if (FlagUtils.hasFlag(2048)) {
                    dbHelper.waitForInit();
                }
                final DownloadInfo cacheInfo = dbHelper.getDownloadInfo(id);
                // With no record, or a record of a new task, info starts from scratch.
                if (cacheInfo == null || cacheInfo.isNewTask()) {
                    info.reset();
                } else {
                    final String orgSavePath = info.getSavePath();
                    final String orgMd5 = info.getMd5();
                    // The original save path and MD5 are read before the copy so the comparison
                    // below uses the caller's values.
                    info.copyFromCacheData(cacheInfo, true);
                    // A true value asks for a save. Note that cacheInfo != this.info compares
                    // references, not contents.
                    checkDownloadRecord = FlagUtils.hasFlag(4096) && cacheInfo != this.info;
                    // Same path and same task by MD5 means the file is already downloaded; the
                    // cached name is carried in the exception.
                    if (orgSavePath.equals(cacheInfo.getSavePath())
                            && DownloadUtils.isSameDownloadTask(cacheInfo, false, orgMd5)) {
                        throw new RedownloadException(cacheInfo.getName());
                    }
                    // A record stored under another derived id is stale and is removed; failures
                    // there are only printed.
                    if (DownloaderManager.getDownloadId(cacheInfo) != id) {
                        try {
                            dbHelper.removeInfo(id);
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With matching ids, a save is needed only when checkDownloadRecord was
                        // set above.
                        updateInfo = checkDownloadRecord;
                    }
                }
            } else {
                updateInfo = false;
            }
            // Kept set only around resetRetryCount, so the finally block saves when that call
            // throws.
            checkDownloadRecord = updateInfo;
            resetRetryCount();
            // After a successful reset the finally block must not save; the save happens below
            // through needUpdate instead.
            checkDownloadRecord = false;
            needUpdate = updateInfo;
        } catch (RedownloadException e) {
            throw e;
        } catch (Throwable e) {
            // Any other failure asks the finally block to save whatever info now holds.
            monitorAndRetry = true;
            if (task != null && info != null) {
                IMonitorDepend monitorDepend = task.getMonitorDepend();
                String errorMsg = DownloadUtils.buildErrorMessage(e, decrypt_string.decrypt(new int[]{52339, 16, 27,
                        22, 16, 24, 39, 18, 0, 24, 48, 18, 16, 27, 22}));
                DownloadMonitor.reportJson(monitorDepend, info, new BaseException(1003, errorMsg), info.getStatus());
            }
        } finally {
            // The finally save runs only when an exception escaped while checkDownloadRecord was
            // set. After a caught Throwable it always runs; after a RedownloadException only when
            // a decoded setting allows it.
            if (checkDownloadRecord && (monitorAndRetry || ipc.isEnabled(updateSettingKey))) {
                try {
                    dbHelper.saveInfo(info);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
        // Normal path: the merged info is written back when needUpdate is set.
        if (needUpdate) {
            try {
                dbHelper.saveInfo(info);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Allows the run only for status 1 or when the info may skip the status check. Values -2 and
     * -4 (the paused and canceled values set in startChunkExecutor) return false quietly, and any
     * other value records error 1000.
     */
    private boolean checkInfoStatus() {
        int infoStatus = info.getStatus();
        if (infoStatus != 1 && !info.canSkipStatusHandler()) {
            if (infoStatus != -2 && infoStatus != -4) {
                onError(new BaseException(1000, decrypt_string.decrypt(new int[]{4771, 247, 203, 198, 131, 199, 204,
                        212, 205, 207, 204, 194, 199, 131, 247, 194, 208, 200, 131, 192, 194, 205, 132, 215, 131, 208,
                        215, 194, 209, 215, 143, 131, 193, 198, 192, 194, 214, 208, 198, 131, 202, 215, 208, 131, 208,
                        215, 194, 215, 214, 208, 131, 202, 208, 131, 205, 204, 215, 131, 211, 209, 198, 211, 194, 209,
                        198, 153}) + infoStatus));
            }
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        DownloaderManager.notifyTaskStart(task, 3);
        try {
            NetworkSession.getInstance().begin();
            doDownload();
        } finally {
            NetworkSession.getInstance().end();
        }
        DownloaderManager.notifyTaskFinish(task, 3);
    }


    /**
     * Lowers the thread to Android's background priority before any work, then runs the
     * interceptor and status checks before the retry loop.
     */
    private void doDownload() {
        // 设置线程优先级
        android.os.Process.setThreadPriority(10);
        try {
            // Preparation time is added once per run; failures here are ignored.
            if (info != null && prepareStartTime > 0) {
                info.increaseDownloadPrepareTime(System.currentTimeMillis() - prepareStartTime);
            }
        } catch (Throwable ignore) {

        }
        boolean intercepted = false;
        // A task interceptor that returns true cancels the download before anything is opened; an
        // interceptor that throws counts as not intercepting.
        try {
            final IDownloadInterceptor interceptor = task.getInterceptor();
            intercepted = interceptor != null && interceptor.intercepte();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (intercepted) {
            taskHandler.onCancelDownload();
            return;
        }
        // 检查下载状态
        if (!checkInfoStatus()) {
            // A refused status is reported to the monitor with code 1003, and nothing else
            // happens.
            IMonitorDepend monitorDepend = task.getMonitorDepend();
            BaseException exception = new BaseException(1003, decrypt_string.decrypt(new int[]{64636, 8, 29, 15, 23,
                    92, 15, 8, 29, 8, 9, 15, 92, 21, 15, 92, 21, 18, 10, 29, 16, 21, 24}));
            DownloadMonitor.reportJson(monitorDepend, info, exception, info != null ? info.getStatus() : 0);
            return;
        }
        // One downloadLoop call per round; the loop repeats only while onFinish sets retryPending.
        while (true) {
            downloadLoop();
            if (retryPending) {
                // The first five pending rounds run without checks; after that each pending round
                // must pass the byte checks below.
                if (retryRounds > 0) {
                    retryRounds--;
                } else {
                    // Persistent byte mismatch fails with 1027. Example: 4000 of 5000 bytes after
                    // the free rounds ends the task here.
                    if (info.getCurBytes() != info.getTotalBytes()) {
                        DownloadLogger.logDebug(TAG, info.getErrorBytesLog());
                        BaseException exception = new DownloadDataException(1027, decrypt_string.decrypt(new int[]{
                                62627, 192, 214, 209, 209, 198, 205, 215, 131, 193, 218, 215, 198, 208, 131, 202, 208,
                                131, 205, 204, 215, 131, 198, 210, 214, 194, 207, 208, 131, 215, 204, 131, 215, 204,
                                215, 194, 207, 131, 193, 218, 215, 198, 208, 143, 131, 193, 218, 215, 198, 208, 131,
                                202, 205, 213, 194, 207, 202, 199, 131, 209, 198, 215, 209, 218, 131, 208, 215, 194,
                                215, 214, 208, 131, 202, 208, 131, 153, 131}) + info.getByteInvalidRetryStatus());
                        taskHandler.onException(exception);
                        return;
                    }
                    // A matching but empty count fails with 1026.
                    if (info.getCurBytes() <= 0) {
                        DownloadLogger.logDebug(TAG, info.getErrorBytesLog());
                        BaseException exception = new DownloadDataException(1026, decrypt_string.decrypt(new int[]{
                                20695, 180, 162, 165, 149, 174, 163, 178, 164, 247, 190, 164, 247, 231, 251, 247, 181,
                                174, 163, 178, 164, 247, 190, 185, 161, 182, 187, 190, 179, 247, 165, 178, 163, 165,
                                174, 247, 164, 163, 182, 163, 162, 164, 247, 190, 164, 247, 237, 247})
                                + info.getByteInvalidRetryStatus());
                        taskHandler.onException(exception);
                        return;
                    }
                    // An unknown or zero total fails with 1044; otherwise another round follows.
                    if (info.getTotalBytes() <= 0) {
                        DownloadLogger.logDebug(TAG, info.getErrorBytesLog());
                        BaseException exception = new DownloadDataException(1044, decrypt_string.decrypt(new int[]{
                                53478, 178, 137, 146, 135, 138, 164, 159, 146, 131, 149, 198, 143, 149, 198, 214, 202,
                                198, 132, 159, 146, 131, 149, 198, 143, 136, 144, 135, 138, 143, 130, 198, 148, 131,
                                146, 148, 159, 198, 149, 146, 135, 146, 147, 149, 198, 143, 149, 198, 220, 198})
                                + info.getByteInvalidRetryStatus());
                        taskHandler.onException(exception);
                        return;
                    }
                }
            } else {
                // No retry was requested, so the final outcome has already been reported by
                // onFinish.
                break;
            }
        }
    }

    /**
     * Used when the file already exists. The outcome depends on whether its name, or its target
     * path when a decoded setting is off, matches remoteFileName. FILE_READY completes from the
     * cache and FILE_RENAMED completes with that name.
     */
    private void resolveStatusFromFile() {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{5698, 36, 43, 44, 43, 49, 42, 21, 43, 54, 42, 4,
                43, 46, 39, 7, 58, 43, 49, 54}));
        // Decoded default setting, true when absent.
        boolean useRemoteName = DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{44926, 24,
                23, 6, 33, 27, 16, 26, 33, 24, 17, 12, 33, 24, 23, 18, 27, 33, 27, 6, 23, 13, 10, 33, 27, 12, 12, 17,
                12}), true);
        if (useRemoteName) {
            if (remoteFileName.equals(info.getName())) {
                status = HandlerStatus.FILE_READY;
            } else {
                status = HandlerStatus.FILE_RENAMED;
            }
        } else {
            if (remoteFileName.equals(info.getTargetFilePath())) {
                status = HandlerStatus.FILE_READY;
            } else {
                status = HandlerStatus.FILE_RENAMED;
            }
        }
    }


    /**
     * Returns true when a SegmentDispatcher took over the download or when a pause or cancel was
     * handed to it; downloadLoop then returns. Returns false to use the normal connection path.
     */
    private boolean tryPreconnect() throws BaseException, InterruptedException {
        // Expired-redownload mode, more than one chunk, or a speed throttle all rule out the
        // dispatcher.
        if (info.isExpiredRedownload()) {
            return false;
        }
        // Only single-chunk downloads without a speed limit are eligible.
        if (info.getChunkCount() != 1 || info.getThrottleNetSpeed() > 0) {
            return false;
        }
        DownloadSettings settings = DownloadSettings.getSettings(info.getId());
        JSONObject preconnectSettings = settings.getJsonObject(decrypt_string.decrypt(new int[]{27460, 55, 33, 35, 41,
                33, 42, 48, 27, 39, 43, 42, 34, 45, 35}));
        // Saved byte ranges are needed to resume through the dispatcher.
        List<ByteRange> segments = dbHelper.getByteRanges(info.getId());
        // Resuming without ranges cannot use the dispatcher; with ranges, missing settings are
        // replaced by an empty JSON object.
        if (info.getCurBytes() > 0) {
            if (segments == null || segments.isEmpty()) {
                return false;
            }
            if (preconnectSettings == null) {
                preconnectSettings = new JSONObject();
            }
        }
        // A fresh download uses the dispatcher only when its settings are present.
        if (preconnectSettings == null) {
            return false;
        }
        // Assigned before the stop check so that pause() and cancel() can reach it.
        preconnectTask = new SegmentDispatcher(info, com.ss.android.socialbase.downloader.chunk.DownloadSettings.fromJson(preconnectSettings), this);
        // A pause or cancel that arrived meanwhile is passed on to the dispatcher instead of
        // starting it.
        if (isStoppedByUser()) {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{4087, 147, 152, 128, 153, 155, 152, 150, 147,
                    164, 146, 144, 154, 146, 153, 131, 132, 205, 215, 158, 132, 215, 132, 131, 152, 135, 135, 146, 147,
                    215, 149, 142, 215, 130, 132, 146, 133}));
            if (status == HandlerStatus.CANCELED) {
                preconnectTask.cancel();
            } else {
                preconnectTask.pause();
            }
            return true;
        }
        // The dispatcher downloads the saved ranges; its result decides whether the normal path is
        // skipped.
        return preconnectTask.download(segments);
    }

    /**
     * When a decoded setting equals 1, the retry budget is refilled before data transfer, at most
     * three times per handler. The backup retry count is used when a backup URL is active.
     */
    private void switchBackUpRetry() {
        DownloadSettings settings = DownloadSettings.getSettings(info.getId());
        int webCompatible = settings.getInt(decrypt_string.decrypt(new int[]{21732, 150, 129, 151, 129, 144, 187, 150,
                129, 144, 133, 141, 138, 187, 150, 129, 144, 150, 157, 187, 144, 141, 137, 129, 151}), 0);
        if (webCompatible == 1 && backUpRetryCount < 3) {
            retryCount.set(info.isBackUpUrlUsed() ? info.getBackUpUrlRetryCount() : info.getRetryCount());
            backUpRetryCount++;
        }
    }

    /**
     * Tries a cached or HEAD response first. Any failure while handling it sets headRetried and
     * falls back to a GET whose errors propagate. A successful head leaves connection untouched,
     * and the single-chunk path opens the GET later.
     */
    private void connectWithFallback(String url, List<HttpHeader> headers, long startOffset) throws BaseException, ResetDownloadException {
        checkHeadConnection(url, headers, startOffset);
        DownloadResponse head = headConnection;
        // The head response is validated the same way as a GET; any exception just marks the head
        // as unusable.
        if (head != null) {
            try {
                handleResponse(url, head, startOffset);
            } catch (Throwable throwable) {
                headRetried = true;
            }
        }
        // A GET is made when no head was available or the head failed.
        if (headConnection == null || headRetried) {
            requestConnection(url, headers);
            handleResponse(url, connection, startOffset);
        }
    }

    /**
     * One full attempt, with an inner loop for retries that can be handled in place. The finally
     * block always calls onFinish, which reports the result or sets retryPending.
     */
    private void downloadLoop() {
        try {
            // Per-attempt state is reset so timings and status reflect only this round.
            status = HandlerStatus.INIT;
            info.updateStartDownloadTime();
            info.resetRealStartDownloadTime();
            long startTs = System.currentTimeMillis();
            info.setFirstSpeedTime(-1);
            boolean remoteFileOk;
            // A RedownloadException from restoreFromCache means a finished file was found, so
            // remoteFileOk is set.
            try {
                // 恢复下载
                restoreFromCache();
                remoteFileOk = false;
            } catch (RedownloadException e) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{35824, 150, 153, 156, 149, 208, 149, 136,
                        153, 131, 132, 208}) + e.getFileName());
                remoteFileName = e.getFileName();
                remoteFileOk = true;
            }
            // The resume callback fires only on the first round, not on retry rounds, and
            // retryPending is cleared so onFinish must set it again.
            if (!retryPending) {
                taskHandler.resume();
            }
            retryPending = false;
            if (isStoppedByUser()) {
                return;
            }

            // A finished file ends the attempt at once, unless expired-redownload mode decides it
            // must be fetched again.
            if (!TextUtils.isEmpty(remoteFileName) && remoteFileOk) {
                if (info.isExpiredRedownload()) {
                    expiredRedownload = DownloadUtils.isRedownloadNeeded(info);
                }
                if (!expiredRedownload) {
                    resolveStatusFromFile();
                    return;
                }
            }
            // canRetry is set only by the exception handlers; a clean pass ends the loop.
            boolean canRetry = false;
            // Each pass validates everything again and opens new connections, since releaseAll
            // closes them in the finally block.
            do {
                if (isStoppedByUser()) {
                    break;
                }
                canRetry = false;
                try {
                    // Checks run in this order: save path, duplicate records, Wi‑Fi rules, then
                    // the local file length.
                    checkSavePath();
                    checkBeforeDownload();
                    checkWifiCondition();
                    // Read before checkLocalFileLength, which may clear persisted chunks when the
                    // file is empty; resumed attempts keep their list.
                    final List<DownloadChunk> chunkList = dbHelper.getChunks(info.getId());
                    checkLocalFileLength();
                    // The dispatcher handled or stopped the download, so this attempt is done.
                    if (tryPreconnect()) {
                        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{18797, 9, 2, 26, 3, 1, 2, 12, 9,
                                62, 8, 10, 0, 8, 3, 25, 30, 77, 31, 8, 25, 24, 31, 3}));
                        return;
                    }
                    final String url = info.getConnectionUrl();
                    if (isStoppedByUser()) {
                        return;
                    }
                    // A resumed attempt requests from the pre-downloaded byte count; a fresh one
                    // starts at 0.
                    long startOffset = chunked ? DownloadUtils.getPreDownloadBytes(info) : 0;
                    // The request describes the range from the start offset to the end; its
                    // headers come from buildHeaders plus the info's extra headers.
                    DownloadChunk chunk = createFirstChunk(info, startOffset);
                    List<HttpHeader> headers = buildHeaders(chunk);
                    DownloadUtils.addRequestHeaders(headers, info);
                    DownloadUtils.addExtraRequestHeaders(headers, info);
                    // Level 0 means a direct connection; checkHeadConnection sets 1 for a cached
                    // head and requestConnection sets 2 for a preconnected GET.
                    info.setPreconnectLevel(0);
                    long startConnectTs = System.currentTimeMillis();
                    try {
                        // Connect time is added even when the connection fails.
                        connectWithFallback(url, headers, startOffset);
                    } finally {
                        info.increaseAllConnectTime(System.currentTimeMillis() - startConnectTs);
                    }
                    if (isStoppedByUser()) {
                        return;
                    }
                    // The temp file is sized for the total before the chunk count is chosen, so
                    // missing space fails early.
                    long totalBytes = info.getTotalBytes();
                    downloadFromOffset(totalBytes);
                    int chunkCount = resolveChunkCount(totalBytes, chunkList);
                    if (isStoppedByUser()) {
                        return;
                    }
                    if (chunkCount <= 0) {
                        throw new BaseException(1032, decrypt_string.decrypt(new int[]{90, 57, 50, 47, 52, 49, 25, 53,
                                47, 52, 46, 122, 51, 41, 122, 106}));
                    }
                    // A single chunk runs on this thread through ChunkDownloader; several chunks
                    // run as DownloadRunnable workers.
                    chunkUsed = chunkCount == 1;
                    if (chunkUsed) {
                        // A successful head leaves no GET open, so one is requested now.
                        if (connection == null) {
                            try {
                                startConnectTs = System.currentTimeMillis();
                                requestConnection(url, headers);
                            } finally {
                                info.increaseAllConnectTime(System.currentTimeMillis() - startConnectTs);
                            }
                        }
                        if (isStoppedByUser()) {
                            return;
                        }
                        // Time from the start of the attempt to the start of data transfer.
                        info.setFirstSpeedTime(System.currentTimeMillis() - startTs);
                        // The budget may be refilled just before data starts; see
                        // switchBackUpRetry.
                        switchBackUpRetry();
                        startSingleChunk(chunk, url, connection);
                    } else {
                        // Unless the first connection is reused by a chunk worker, it is closed
                        // before the workers open their own.
                        if (!info.isNeedReuseFirstConnection()) {
                            releaseConnection();
                        }
                        if (isStoppedByUser()) {
                            return;
                        }
                        switchBackUpRetry();
                        info.setFirstSpeedTime(System.currentTimeMillis() - startTs);
                        // A resume must match the persisted chunk count; a fresh download splits
                        // the total evenly.
                        if (chunked) {
                            verifyChunkCount(chunkCount, chunkList);
                        } else {
                            createChunks(totalBytes, chunkCount);
                        }
                    }
                } catch (RedownloadException e) {
                    resolveStatusFromFile();
                } catch (BaseException e) {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{47271, 195, 200, 208, 201, 203, 200,
                            198, 195, 238, 201, 201, 194, 213, 157, 135, 197, 198, 212, 194, 226, 223, 196, 194, 215,
                            211, 206, 200, 201, 135, 154, 135}) + e);
                    // A user pause ends the attempt; onFinish reports it.
                    if (status == HandlerStatus.PAUSED) {
                        return;
                    }
                    // 1025 (same task running under another id) and 1009 (already downloaded) end
                    // the attempt as FILE_READY.
                    if (e.getErrorCode() == 1025 || e.getErrorCode() == 1009) {
                        status = HandlerStatus.FILE_READY;
                        return;
                    }
                    // Errors that may not be retried are recorded and end the attempt.
                    if (!shouldRetry(e)) {
                        onError(e);
                        return;
                    }
                    // Some errors need stored progress wiped before the retry.
                    if (DownloadUtils.isResetRequired(e)) {
                        handleRetryReset();
                    }
                    // No bytes were read on this path, so 0 is rolled back; STOP ends the attempt
                    // and CONTINUE loops again.
                    StatusCode resultCode = handleChunkRetry(e, 0);
                    canRetry = resultCode != StatusCode.STOP;
                } catch (ResetDownloadException e) {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{64836, 32, 43, 51, 42, 40, 43, 37,
                            32, 13, 42, 42, 33, 54, 126, 100, 54, 33, 48, 54, 61, 100, 48, 44, 54, 43, 51, 37, 38, 40,
                            33, 100, 34, 43, 54, 100}) + e.getErrorMessage());
                    if (status == HandlerStatus.PAUSED) {
                        return;
                    }
                    // Example: a budget of 2 becomes 1, the info status is set to 5, and the pass
                    // repeats.
                    if (retryCount != null && retryCount.get() > 0) {
                        info.updateCurRetryTime(retryCount.decrementAndGet());
                        info.setStatus(5);
                        canRetry = true;
                    } else if (retryCount != null) {
                        // An exhausted budget moves to the next backup URL with a full budget;
                        // without one the task fails with 1018.
                        if (info.trySwitchToNextBackupUrl()) {
                            info.setStatus(5);
                            retryCount.set(info.getRetryCount());
                            info.updateCurRetryTime(retryCount.get());
                            canRetry = true;
                        } else {
                            String exMsg = String.format(decrypt_string.decrypt(new int[]{29533, 47, 56, 41, 47, 36,
                                    125, 59, 50, 47, 125, 9, 53, 47, 50, 42, 60, 63, 49, 56, 113, 125, 63, 40, 41, 125,
                                    47, 56, 41, 47, 36, 125, 9, 52, 48, 56, 125, 120, 46, 125, 60, 49, 49, 125, 40, 46,
                                    56, 57, 113, 125, 49, 60, 46, 41, 125, 56, 47, 47, 50, 47, 125, 52, 46, 125, 120,
                                    46}), String.valueOf(info.getRetryCount()), e.getErrorMessage());
                            onError(new BaseException(1018, exMsg));
                        }
                    } else {
                        // With no budget object at all, the task fails with 1043.
                        String exMsg = decrypt_string.decrypt(new int[]{43593, 59, 44, 61, 59, 48, 105, 47, 38, 59,
                                105, 29, 33, 59, 38, 62, 40, 43, 37, 44, 101, 105, 43, 60, 61, 105, 59, 44, 61, 40, 32,
                                39, 105, 59, 44, 61, 59, 48, 105, 61, 32, 36, 44, 105, 32, 58, 105, 7, 28, 5, 5, 101,
                                105, 37, 40, 58, 61, 105, 44, 59, 59, 38, 59, 105, 32, 58}) + e.getErrorMessage();
                        onError(new BaseException(1043, exMsg));
                    }
                } catch (Throwable throwable) {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{3912, 44, 39, 63, 38, 36, 39, 41, 44,
                            1, 38, 38, 45, 58, 114, 104, 60, 32, 58, 39, 63, 41, 42, 36, 45, 104, 117, 104, 104})
                            + throwable);
                    if (status != HandlerStatus.PAUSED) {
                        onError(new BaseException(1045, throwable));
                    }
                } finally {
                    // Connections are closed after every pass, so retries never reuse a failed
                    // one.
                    releaseAll();
                }
            } while (canRetry);
        } finally {
            // Runs even on early returns; it converts the final status into callbacks or a pending
            // retry.
            onFinish();
        }
    }

    /**
     * Fills headConnection from the cache for single-chunk downloads, otherwise from a HEAD
     * request when allowed and not yet failed. A HEAD failure is stored on info and not thrown, so
     * a GET follows.
     */
    private void checkHeadConnection(String url, List<HttpHeader> headers, long startOffset) throws BaseException, ResetDownloadException {
        // Cached head responses are used only for single-chunk downloads.
        if (info.getChunkCount() == 1) {
            CachedConnection cachedHead = ConnectionCache.getInstance().getCachedConnection(url, headers);
            if (cachedHead != null) {
                headConnection = cachedHead;
                info.setPreconnectLevel(1);
            }
        }
        // The retry count and a boolean flag come from decoded setting keys.
        if (headConnection == null && !headRetried && info.isHeadConnectionAvailable()) {
            try {
                int retryTimes = ipc.getIntValue(decrypt_string.decrypt(new int[]{3592, 102, 109, 124, 87, 100, 97,
                        106, 87, 123, 124, 122, 105, 124, 109, 111, 113}));
                this.headConnection = DownloaderManager.downloadWithHead(url, headers, retryTimes,
                        ipc.getInt(decrypt_string.decrypt(new int[]{34978, 207, 205, 204, 203, 214, 205, 208, 253, 198,
                        205, 213, 204, 206, 205, 195, 198, 253, 193, 205, 204, 204, 199, 193, 214}), 0) > 0, info);
            } catch (Throwable exception) {
                // Stored as a BaseException for later reporting.
                info.setHeadConnectionException(DownloadUtils.toBaseException(exception));
            }
        }
    }

    /**
     * Opens the GET connection unless one is already open, which lets the single-chunk path reuse
     * the one made by connectWithFallback.
     */
    private void requestConnection(String url, List<HttpHeader> headers) throws BaseException, ResetDownloadException {
        // Already open from an earlier call in this attempt; releaseAll closes it between
        // attempts.
        if (connection != null) {
            return;
        }
        PreconnectedConnection preconnected = null;
        // A preconnected GET is used only when downloading as a single chunk.
        if (info.getChunkCount() == 1) {
            preconnected = ConnectionCache.getInstance().getPreconnectedConnection(url, headers);
        }
        if (preconnected != null) {
            setHttpStatus(preconnected);
            info.setPreconnectLevel(2);
            connection = preconnected;
        } else {
            // A fresh connection gets the retry count and flag from decoded setting keys, and
            // whether a default HTTP service backup is needed.
            try {
                connection = DownloaderManager.downloadWithConnection(info.isNeedDefaultHttpServiceBackUp(),
                        info.getId(), url, null, headers,
                        ipc.getIntValue(decrypt_string.decrypt(new int[]{2830, 96, 107, 122, 81, 98, 103, 108, 81, 125,
                                122, 124, 111, 122, 107, 105, 119})),
                        ipc.getInt(decrypt_string.decrypt(new int[]{37289, 196, 198, 199, 192, 221, 198, 219, 246, 205,
                                198, 222, 199, 197, 198, 200, 205, 246, 202, 198, 199, 199, 204, 202, 221}), 0) > 0,
                        info);
            } catch (BaseException e) {
                throw e;
            } catch (Throwable e) {
                // In expired-redownload mode a cache-validation failure on a conditional request
                // means the cached file is still current. Its expiry is extended and the attempt
                // completes from the file.
                if (info.isExpiredRedownload() && DownloadUtils.isCacheValidError(e)
                        && DownloadUtils.hasCacheHeaders(headers)) {
                    DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{20834, 6, 1, 3, 1, 10, 7, 95, 7, 26,
                            7, 1, 7, 18, 11, 22, 13, 12, 66, 16, 7, 17, 18, 13, 12, 17, 7, 33, 13, 6, 7, 95, 81, 82, 86,
                            66, 14, 3, 17, 22, 47, 13, 6, 11, 4, 11, 7, 6, 66, 12, 13, 22, 66, 1, 10, 3, 12, 5, 7, 6,
                            78, 66, 23, 17, 7, 66, 14, 13, 1, 3, 14, 66, 4, 11, 14, 7, 76, 76, 66, 13, 14, 6, 66, 1, 3,
                            1, 10, 7, 33, 13, 12, 22, 16, 13, 14, 95}) + info.getCacheControl());
                    // Max-age comes from the stored cache-control value, otherwise from a decoded
                    // setting with default 300. Example: 300 seconds from now is now plus 300000
                    // ms.
                    long maxAge = DownloadUtils.parseMaxAge(info.getCacheControl());
                    if (maxAge <= 0) {
                        maxAge = DownloadSettings.getSettings(info.getId()).getInt(decrypt_string.decrypt(new int[]{
                                39983, 75, 74, 73, 78, 90, 67, 91, 112, 28, 31, 27, 112, 66, 78, 87, 112, 78, 72, 74}),
                                300);
                    }
                    info.setCacheExpiredTime(System.currentTimeMillis() + maxAge * 1000L);
                    throw new RedownloadException(remoteFileName);
                }
                final String resetEtag = decrypt_string.decrypt(new int[]{2235});
                // Two classes of errors wipe progress and restart; anything else is handed to
                // DownloadUtils.parseException.
                if (DownloadUtils.isResetError(e)) {
                    resetForEtagChange(resetEtag, decrypt_string.decrypt(new int[]{37550, 198, 218, 218, 222, 142, 205,
                            193, 202, 203, 142, 154, 159, 152}));
                } else if (DownloadUtils.isRangeResetError(e)) {
                    resetForEtagChange(resetEtag, decrypt_string.decrypt(new int[]{44978, 218, 198, 198, 194, 146, 209,
                            221, 214, 215, 146, 134, 131, 128}));
                } else {
                    DownloadUtils.parseException(e, decrypt_string.decrypt(new int[]{61661, 158, 175, 184, 188, 169,
                            184, 155, 180, 175, 174, 169, 158, 178, 179, 179, 184, 190, 169, 180, 178, 179}));
                }
            } finally {
                // Runs on success and failure alike, so the info always reflects the latest status
                // or -1.
                setHttpStatus(connection);
            }
        }
        // Reaching here without a connection fails with 1022.
        if (connection == null) {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{23156, 16, 27, 3, 26, 24,
                    27, 21, 16, 84, 23, 21, 26, 83, 0, 84, 23, 27, 26, 0, 29, 26, 1, 17, 88, 84, 18, 29, 6, 7, 0, 55,
                    27, 26, 26, 17, 23, 0, 29, 27, 26, 84, 29, 7, 84, 26, 1, 24, 24})));
        }
    }

    /**
     * Releases the head response and clears it so the next attempt starts without one.
     */
    private void releaseHeadConnection() {
        DownloadResponse response = headConnection;
        if (response != null) {
            response.release();
            headConnection = null;
        }
    }

    /**
     * Ends the GET connection and clears it so requestConnection opens a new one next time.
     */
    private void releaseConnection() {
        DownloadConnection downloadConnection = connection;
        if (downloadConnection != null) {
            downloadConnection.end();
            connection = null;
        }
    }

    /**
     * Called after every pass and on early pause or cancel, so no connection outlives an attempt.
     */
    private void releaseAll() {
        releaseHeadConnection();
        releaseConnection();
    }

    /**
     * The request-range chunk for the first connection. Index -1 keeps it apart from persisted
     * chunks, and the end offset is the total minus the start. Example: 5000 total with start 1000
     * gives 4000.
     */
    public static DownloadChunk createFirstChunk(DownloadInfo info, long startOffset) {
        return new DownloadChunk.ChunkBuilder(info.getId()).withIndex(-1).withStart(0L).withStartOffset(startOffset)
                .withEnd(startOffset).withLength(0L).withEndOffset(info.getTotalBytes() - startOffset).build();
    }

    /**
     * Adds the info's etag and range, and in expired-redownload mode two more decoded headers: one
     * carrying the stored last-modified value, and one whose decoded string is both name and
     * value.
     */
    private List<HttpHeader> buildHeaders(DownloadChunk chunk) {
        List<HttpHeader> headers = DownloadUtils.buildRequestHeaders(info.getExtraHeaders(), info.geteTag(), chunk);
        // The conditional headers are sent only when a redownload was found necessary and a
        // last-modified value exists.
        if (info.isExpiredRedownload() && expiredRedownload && info.getLastModified() != null) {
            String lastModified = info.getLastModified();
            headers.add(new HttpHeader(decrypt_string.decrypt(new int[]{917, 252, 243, 184, 248, 250, 241, 252, 243,
                    252, 240, 241, 184, 230, 252, 251, 246, 240}), lastModified));
            String cacheHeader = decrypt_string.decrypt(new int[]{32626, 22, 29, 5, 28, 30, 29, 19, 22, 95, 6, 17, 64,
                    67, 95, 67, 95, 67, 71});
            headers.add(new HttpHeader(cacheHeader, cacheHeader));
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{1293, 105, 110, 108, 110, 101, 104, 55, 55,
                    108, 105, 105, 45, 101, 104, 108, 105, 45, 68, 75, 82, 64, 66, 73, 68, 75, 68, 72, 73, 82, 94, 68,
                    67, 78, 72, 48}) + info.getLastModified());
        }
        return headers;
    }

    /**
     * Honours a pause or cancel that arrived before the start: info gets -4 or -2 and the executor
     * is stopped instead of run. Otherwise the chunk downloads on the calling thread.
     */
    private void startChunkExecutor() throws BaseException {
        if (chunkExecutor != null) {
            if (status == HandlerStatus.CANCELED) {
                info.setStatus(-4);
                chunkExecutor.cancel();
            } else if (status == HandlerStatus.PAUSED) {
                info.setStatus(-2);
                chunkExecutor.stop();
            } else {
                chunkExecutor.download();
            }
        }
    }

    /**
     * Only user actions count; error and failure states do not.
     */
    private boolean isPausedOrCanceled() {
        return status == HandlerStatus.CANCELED || status == HandlerStatus.PAUSED;
    }

    /**
     * True when the handler is paused or canceled, or when the info status is -2; in that case the
     * handler status becomes PAUSED to match.
     */
    private boolean isStoppedByUser() {
        if (!isPausedOrCanceled() && info.getStatus() != -2) {
            return false;
        }
        if (!isPausedOrCanceled()) {
            if (info.getStatus() == -2) {
                status = HandlerStatus.PAUSED;
            } else if (info.getStatus() == -4) {
                status = HandlerStatus.CANCELED;
            }
        }
        return true;
    }

    /**
     * Maps the final status to an inner-handler callback. Returns false to ask onFinish for
     * another round and true when the outcome is final.
     */
    private boolean handleStatus() {
        if (status == HandlerStatus.ERROR) {
            taskHandler.onException(firstException);
        } else if (status == HandlerStatus.CANCELED) {
            taskHandler.onInterrupted();
        } else if (status == HandlerStatus.PAUSED) {
            taskHandler.onPauseDownload();
        } else if (status == HandlerStatus.FILE_READY) {
            try {
                taskHandler.completeFromCache();
            } catch (BaseException e) {
                taskHandler.onException(e);
            }
        } else if (status == HandlerStatus.FILE_RENAMED) {
            try {
                taskHandler.completeWithMessage(remoteFileName);
            } catch (BaseException e) {
                taskHandler.onException(e);
            }
        } else {
            // FAILED reports the failure and requests another round.
            if (status == HandlerStatus.FAILED) {
                taskHandler.onFailure(firstException, false);
                return false;
            }
            // FORBIDDEN is final for now; a later restart comes through the forbidden or
            // disk-space callbacks.
            if (status == HandlerStatus.FORBIDDEN) {
                return true;
            }
            // Unfinished chunks after a partial retry reset the status to INIT; the comparison
            // then yields false, so onFinish schedules another round.
            if (status == HandlerStatus.PARTIAL_RETRY && !isAllChunksCompleted()) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{58713, 61, 54, 13, 56, 42, 50, 10, 45, 56,
                        45, 44, 42, 17, 56, 55, 61, 53, 60, 121, 43, 60, 45, 43, 32, 29, 60, 53, 56, 32}));
                resetStatus();
                return status == HandlerStatus.PARTIAL_RETRY;
            }
            // Completion needs verified byte counts; a mismatch wipes progress and requests
            // another round.
            try {
                if (!checkCompletedBytes()) {
                    return false;
                }
                taskHandler.checkAndFinish();
                // After success, other pending retries are released.
                DownloadRetryManager.getInstance().retryAllPending();
            } catch (Throwable e) {
                // A failure during completion is recorded as 1008.
                onError(new BaseException(1008, DownloadUtils.buildErrorMessage(e, decrypt_string.decrypt(new int[]{
                        8123, 223, 212, 239, 218, 200, 208, 232, 207, 218, 207, 206, 200, 243, 218, 213, 223, 215, 222,
                        155, 212, 213, 248, 212, 214, 203, 215, 222, 207, 222}))));
            }
        }
        return true;
    }

    /**
     * Decides whether every piece is finished.
     */
    private boolean isAllChunksCompleted() {
        // Single chunk: finished when current bytes are positive and equal the total. Example:
        // 5000 of 5000 is finished, 0 of 0 is not.
        if (info.getChunkCount() <= 1) {
            return info.getCurBytes() > 0 && info.getCurBytes() == info.getTotalBytes();
        }
        // Several chunks: at least two records must exist and all must be completed; a null record
        // counts as unfinished.
        List<DownloadChunk> chunks = dbHelper.getChunks(info.getId());
        if (chunks != null && chunks.size() > 1) {
            for (DownloadChunk chunk : chunks) {
                if (chunk == null || !chunk.isCompleted()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when the stored byte counts show a complete file; otherwise marks the info
     * invalid and deletes all progress.
     */
    private boolean checkCompletedBytes() {
        // With chunked transfer the total was unknown, so the bytes received become the total.
        if (info.isChunked()) {
            info.setTotalBytes(info.getCurBytes());
        }
        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{37949, 94, 85, 88, 94, 86, 126, 82, 80, 77, 81,
                88, 73, 88, 89, 127, 68, 73, 88, 107, 92, 81, 84, 89, 7, 29, 89, 82, 74, 83, 81, 82, 92, 89, 116, 83,
                91, 82, 19, 90, 88, 73, 126, 72, 79, 127, 68, 73, 88, 78, 21, 20, 29, 0, 29}) + info.getCurBytes()
                + decrypt_string.decrypt(new int[]{25478, 170, 166, 166, 226, 233, 241, 232, 234, 233, 231, 226, 207,
                232, 224, 233, 168, 225, 227, 242, 210, 233, 242, 231, 234, 196, 255, 242, 227, 245, 174, 175, 166,
                187, 166}) + info.getTotalBytes());
        // Passes when bytes are positive and verification is ignored or the counts match. Example:
        // 4000 of 5000 fails and everything is wiped.
        if (info.getCurBytes() > 0 && (info.isIgnoreDataVerify()
                || info.getTotalBytes() > 0 && info.getCurBytes() == info.getTotalBytes())) {
            return true;
        }
        // The invalid marker survives the reset and shows in the later error messages of
        // doDownload.
        info.setByteInvalidRetryStatus(ByteInvalidRetryStatus.COMPLETED_BYTES_INVALID);
        info.reset();
        dbHelper.saveInfo(info);
        dbHelper.clearChunks(info.getId());
        dbHelper.removeByteRanges(info.getId());
        DownloadUtils.deleteCacheFile(info);
        return false;
    }

    private void resetStatus() {
        status = HandlerStatus.INIT;
    }

    /**
     * Delay is based on retries used so far and the total allowed.
     */
    private long getRetryDelay() {
        return retryDelayCalculator.calculateRetryDelayTime(info.getCurRetryTimeInTotal(), info.getTotalRetryCount());
    }

    /**
     * 检查下载明细，对应状态是否正确
     */
    private void checkBeforeDownload() throws ResetDownloadException, BaseException {
        // Detects duplicate records of the same task. Already downloaded outside expired mode
        // gives 1009; a duplicate that is running gives 1025; an idle duplicate's resumable
        // progress is adopted and a ResetDownloadException restarts the pass.
        final int id = info.getId();
        final int taskId = DownloaderManager.getDownloadId(info);
        // Already downloaded outside expired-redownload mode ends the pass as FILE_READY.
        if (info.isDownloaded() && !info.isExpiredRedownload() && !expiredRedownload) {
            throw new BaseException(1009, decrypt_string.decrypt(new int[]{32358, 0, 15, 10, 3, 70, 14, 7, 21, 70, 2,
                    9, 17, 8, 10, 9, 7, 2, 3, 2}));
        }
        // Looks up the record stored under this info's derived id.
        DownloadInfo cacheInfo = dbHelper.getDownloadInfo(taskId);
        if (cacheInfo != null) {
            DownloadTaskManager downloadTaskManager = DownloaderManager.getDownloadEngine();
            // Only a different id describing the same task counts as a duplicate.
            if (downloadTaskManager != null && cacheInfo.getId() != id && cacheInfo.equalsTask(info)) {
                // The other download is active, so this record is dropped and the attempt ends as
                // FILE_READY.
                if (downloadTaskManager.isDownloadRunning(cacheInfo.getId())) {
                    dbHelper.removeInfo(id);
                    throw new BaseException(1025, decrypt_string.decrypt(new int[]{31377, 240, 255, 254, 229, 249,
                            244, 227, 177, 226, 240, 252, 244, 177, 229, 240, 226, 250, 177, 248, 226, 177, 245, 254,
                            230, 255, 253, 254, 240, 245, 248, 255, 246}));
                }
                // Chunks are read before the other record is removed so they can be moved over.
                List<DownloadChunk> chunks = dbHelper.getChunks(taskId);
                DownloadUtils.deleteCacheFile(info);
                dbHelper.removeInfo(taskId);
                // Resumable progress is copied into this info, and its chunks are saved again
                // after calling setIndex with this id.
                if (cacheInfo != null && cacheInfo.isBreakpointAvailable()) {
                    info.copyFromCacheData(cacheInfo, false);
                    dbHelper.saveInfo(info);
                    if (chunks != null) {
                        for (DownloadChunk chunk : chunks) {
                            chunk.setIndex(id);
                            dbHelper.persistChunk(chunk);
                        }
                    }
                    // The restart lets the next pass resume from the adopted progress.
                    throw new ResetDownloadException(decrypt_string.decrypt(new int[]{30982, 116, 99, 114, 116, 127,
                            38, 114, 103, 117, 109, 38, 100, 99, 101, 103, 115, 117, 99, 38, 111, 98, 38, 97, 99, 104,
                            99, 116, 103, 114, 105, 116, 38, 101, 110, 103, 104, 97, 99, 98}));
                }
            }
        }
    }

    /**
     * 处理分块数量不一致的情况
     */
    private void verifyChunkCount(int chunkCount, List<DownloadChunk> chunkList) throws BaseException {
        // Persisted chunk records must match the resolved count; a mismatch is error 1033.
        if (chunkList.size() != chunkCount) {
            throw new BaseException(1033, new IllegalArgumentException());
        }

        // Resumed chunks run against the stored total.
        applyChunks(chunkList, info.getTotalBytes());
    }

    /**
     * 创建分块
     */
    private void createChunks(long curOffset, int chunkCount) throws BaseException {
        // Splits curOffset, the total size, evenly. Example: 1000 bytes in 3 chunks gives 333 per
        // chunk with starts 0, 333 and 666.
        long bytesPerChunk = curOffset / chunkCount;
        long startOffset = 0;
        final int id = info.getId();
        final List<DownloadChunk> chunkList = new ArrayList<DownloadChunk>();
        DownloadChunk chunk;
        for (int i = 0; i < chunkCount; ++i) {
            // The value is start + 332 for inner chunks (332, 665) and 0 for the last chunk, which
            // applyChunks reads as running to the end and so absorbs the 1-byte remainder.
            long endOffset = i == chunkCount - 1 ? 0 : startOffset + bytesPerChunk - 1;
            chunk = new DownloadChunk.ChunkBuilder(id)
                    .withIndex(i).withStart(startOffset).withStartOffset(startOffset)
                    .withEnd(startOffset).withLength(endOffset).build();
            chunkList.add(chunk);
            // Each chunk is saved before downloading so a later resume finds it.
            dbHelper.persistChunk(chunk);
            startOffset += bytesPerChunk;
        }
        // The count is stored both in memory and in the database record.
        info.setChunkCount(chunkCount);
        dbHelper.updateInfoValue(id, chunkCount);
        applyChunks(chunkList, curOffset);
    }


    /**
     * Builds one worker per unfinished chunk and runs them all, blocking until they end.
     */
    private void applyChunks(List<DownloadChunk> chunkList, long curOffset) throws BaseException {
        for (DownloadChunk chunk : chunkList) {
            if (chunk == null) {
                continue;
            }
            // An end offset of 0 means the chunk runs to curOffset; otherwise the inclusive range
            // is measured. Example: end 665 with current offset 333 gives 333 bytes.
            final long newLength = chunk.getEndOffset() == 0 ? curOffset - chunk.getCurrentOffset()
                    : chunk.getEndOffset() - chunk.getCurrentOffset() + 1;
            // Finished chunks get no worker.
            if (newLength <= 0) {
                continue;
            }
            chunk.setLength(newLength);
            // When first-connection reuse is on, a GET is open, and no usable head exists, fresh
            // chunks (retry count 0) read from that GET.
            if (info.isNeedReuseFirstConnection() && connection != null &&
                    (!info.isHeadConnectionAvailable() || headRetried)) {
                if (chunk.getRetryCount() == 0) {
                    final DownloadRunnable runnable = new DownloadRunnable(chunk, task, connection, this);
                    chunkRunnables.add(runnable);
                } else if (chunk.getRetryCount() > 0) {
                    final DownloadRunnable runnable = new DownloadRunnable(chunk, task, this);
                    chunkRunnables.add(runnable);
                }
            } else {
                final DownloadRunnable runnable = new DownloadRunnable(chunk, task, this);
                chunkRunnables.add(runnable);
            }
        }
        // With flag 64, the first worker runs on this thread while the rest are submitted;
        // otherwise all are invoked together.
        if (FlagUtils.hasFlag(64)) {
            List<Runnable> chunkQueue = new ArrayList<Runnable>(chunkRunnables.size());
            for (DownloadRunnable runnable : chunkRunnables) {
                if (status == HandlerStatus.CANCELED) {
                    runnable.pause();
                } else if (status == HandlerStatus.PAUSED) {
                    runnable.cancel();
                } else {
                    chunkQueue.add(runnable);
                }
            }
            try {
                // An empty queue makes remove(0) throw, and the outer catch ignores it, so nothing
                // runs.
                Runnable runningChunk = chunkQueue.remove(0);
                // The remaining workers are submitted before the first one runs here.
                List<Future> futures = DownloadTaskDispatcher.submitAll(chunkQueue);
                // Workers not yet started by the pool are taken back and run on this thread until
                // none are left.
                while (runningChunk != null) {
                    if (isStoppedByUser()) {
                        return;
                    }
                    try {
                        runningChunk.run();
                    } catch (Throwable exception) {
                        exception.printStackTrace();
                    }
                    // Returns null when no queued worker remains.
                    runningChunk = DownloadTaskDispatcher.removeFromQueue(futures);
                }
                // Waits for the submitted workers still running; their failures are ignored.
                if (futures != null && !futures.isEmpty()) {
                    for (Future future : futures) {
                        if (future == null || future.isDone()) {
                            continue;
                        }
                        try {
                            future.get();
                        } catch (Throwable ignore) {

                        }
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        } else {
            // Workers are wrapped as callables and invoked as a group, unless a stop arrived.
            List<Callable<Object>> callables = new ArrayList<Callable<Object>>(chunkRunnables.size());
            for (DownloadRunnable runnable : chunkRunnables) {
                if (status == HandlerStatus.CANCELED) {
                    runnable.pause();
                } else if (status == HandlerStatus.PAUSED) {
                    runnable.cancel();
                } else {
                    callables.add(Executors.callable(runnable));
                }
            }
            // A stop arriving here skips the group run entirely.
            if (!isStoppedByUser()) {
                try {
                    DownloadTaskDispatcher.invokeAllTasks(callables);
                } catch (InterruptedException e) {
                    // Interruption while waiting becomes error 1020.
                    throw new BaseException(1020, e);
                }
            }
        }
    }


    /**
     * The chunk covers from its current offset to the total; the count 1 is stored before the
     * downloader starts on this thread.
     */
    private void startSingleChunk(DownloadChunk chunk, String url, DownloadConnection connection) throws BaseException {
        chunk.setLength(info.getTotalBytes() - chunk.getCurrentOffset());
        info.setChunkCount(1);
        dbHelper.updateInfoValue(info.getId(), 1);
        // Assigned before startChunkExecutor so a concurrent pause() can reach it.
        chunkExecutor = new ChunkDownloader(info, url, connection, chunk, this);
        startChunkExecutor();
    }


    /**
     * Returns at least 1; splitting happens only when isChunkDownloadAllowed is true.
     */
    private int resolveChunkCount(long curOffset, List<DownloadChunk> chunkList) {
        int finalChunkCount;
        if (isChunkDownloadAllowed()) {
            // Resume keeps the persisted chunk count: the list size, or the info count when no
            // list exists.
            if (chunked) {
                finalChunkCount = chunkList != null ? chunkList.size() : info.getChunkCount();
            } else {
                // A fresh download asks the task strategy, or the global calculator, for a count
                // based on the total.
                final int originChunkCount = chunkStrategy != null ? chunkStrategy.getChunkCount(curOffset)
                        : chunkCountCalculator.getChunkCount(curOffset);
                final NetworkQuality networkQuality = NetworkQualityMonitor.getInstance().getNetworkQuality();
                final String debugFormat = decrypt_string.decrypt(new int[]{25745, 223, 244, 229, 230, 254, 227, 250,
                        192, 228, 240, 253, 248, 229, 232, 177, 248, 226, 177, 171, 177, 180, 226});
                DownloadLogger.logDebug(TAG, String.format(debugFormat, networkQuality.name()));
                info.setNetworkQuality(networkQuality.name());
                // The count is adjusted for the measured network quality, which is also stored on
                // info.
                if (chunkAdjustCalculator != null) {
                    finalChunkCount = chunkAdjustCalculator.adjustChunkCount(originChunkCount, networkQuality);
                } else {
                    finalChunkCount = speedCalculator.adjustChunkCount(originChunkCount, networkQuality);
                }
            }
            // Calculators returning 0 or less fall back to one chunk.
            if (finalChunkCount <= 0) {
                finalChunkCount = 1;
            }
        } else {
            // Split downloads are not allowed, so one chunk is used.
            finalChunkCount = 1;
        }
        if (DownloadLogger.isDebugEnabled()) {
            final String logFormat = decrypt_string.decrypt(new int[]{14261, 214, 221, 192, 219, 222, 149, 214, 218,
                    192, 219, 193, 149, 143, 149, 144, 198, 149, 211, 218, 199, 149, 144, 198, 149, 214, 218, 219, 193,
                    208, 219, 193, 249, 208, 219, 143, 144, 198});
            DownloadLogger.logDebug(TAG, String.format(logFormat, String.valueOf(finalChunkCount),
                    info.getName(), String.valueOf(curOffset)));
        }
        return finalChunkCount;
    }

    /**
     * 是否允许分块下载
     */
    private boolean isChunkDownloadAllowed() {
        // Splitting needs range support and a known length; expired-redownload mode, an earlier
        // downgrade, and resuming a single-chunk download all force one chunk.
        return info != null &&
                !info.isExpiredRedownload() &&
                !(chunked && info.getChunkCount() <= 1) &&
                !info.isChunkDowngradeRetryUsed() &&
                rangeSupported
                && !chunkNetworkFlag;
    }

    /**
     * 检查剩余空间并设置临时文件长度
     */
    @Override
    public void downloadFromOffset(long offset) throws BaseException {
        // Reserves space in the temp file for offset bytes, the expected total. Depending on a
        // decoded setting it fails fast or trims the reservation to the free space.
        final String logSuffix = decrypt_string.decrypt(new int[]{28932, 73, 70});
        final String flagSeparator = decrypt_string.decrypt(new int[]{41884, 176, 188, 241, 233, 239, 232, 207, 249,
                232, 208, 249, 242, 251, 232, 244, 188, 161, 188});

        String tempPath = this.info.getTempPath();
        String tempFileName = this.info.getTempName();
        // DownloadUtils decides from the offset alone that no space needs reserving.
        if (DownloadUtils.isAlreadyComplete(offset)) {
            return;
        }
        // The writer is always closed in the finally block below.
        final BufferedFileWriter writer = DownloadUtils.createFileWriter(this.info, tempPath, tempFileName, -1);
        try {
            // Remaining need is the target size minus the temp file's current length.
            final long downloadedBytes = new File(tempPath, tempFileName).length();
            long remainBytes = offset - downloadedBytes;
            final long availableBytes = DownloadUtils.getAvailableSpace(tempPath);
            final DownloadSettings settings = DownloadSettings.getSettings(this.info.getId());
            // Mode 1 is lenient and may reserve less than needed; any other value is strict.
            final int checkMode = settings.getInt(decrypt_string.decrypt(new int[]{16013, 254, 253, 236, 238, 232, 210,
                    235, 228, 225, 225, 210, 253, 236, 255, 249, 210, 233, 226, 250, 227, 225, 226, 236, 233}), 0);
            final String spaceMsgSuffix = decrypt_string.decrypt(new int[]{14063, 207, 223});
            final String spaceMsgPrefix = decrypt_string.decrypt(new int[]{13605, 68, 83, 68, 76, 73, 68, 71, 73, 64,
                    118, 85, 68, 70, 64, 5});
            long truncateLength;
            boolean throwOnTruncateFail;
            // Lenient mode starts without a threshold and may set one below.
            if (checkMode == 1) {
                preDownloadBytes = 0;
                // A temp file already at full size falls back to total minus current bytes to
                // estimate the need.
                if (remainBytes <= 0) {
                    remainBytes = this.info.getTotalBytes() - this.info.getCurBytes();
                }
                // Enough room: reserve the full length and fail on any truncate error.
                if (availableBytes >= remainBytes) {
                    truncateLength = offset;
                    throwOnTruncateFail = true;
                } else {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{44457, 202, 193, 204, 202, 194, 250,
                            217, 200, 202, 204, 230, 223, 204, 219, 207, 197, 198, 222, 147, 137, 202, 198, 199, 221,
                            204, 199, 221, 229, 204, 199, 206, 221, 193, 137, 148, 137})
                            + DownloadUtils.toMegabytes(offset)
                            + decrypt_string.decrypt(new int[]{33979, 246, 249, 151, 155, 223, 212, 204, 213, 215, 212,
                            218, 223, 222, 223, 155, 134, 155}) + DownloadUtils.toMegabytes(downloadedBytes)
                            + decrypt_string.decrypt(new int[]{931, 238, 225, 143, 131, 209, 198, 210, 214, 202, 209,
                            198, 199, 131, 158, 131}) + DownloadUtils.toMegabytes(remainBytes)
                            + decrypt_string.decrypt(new int[]{60898, 175, 160, 206, 194, 131, 148, 131, 139, 142, 131,
                            128, 142, 135, 194, 223, 194}) + DownloadUtils.toMegabytes(availableBytes) + logSuffix);
                    // No free space fails with 1052, unless another decoded setting allows going
                    // on with the full reservation attempt.
                    if (availableBytes <= 0) {
                        if (settings.getInt(decrypt_string.decrypt(new int[]{8866, 198, 205, 213, 204, 206, 205, 195,
                                198, 253, 213, 202, 199, 204, 253, 209, 210, 195, 193, 199, 253, 204, 199, 197, 195,
                                214, 203, 212, 199}), 0) != 1) {
                            throw new BaseException(1052, new StringBuilder().append(spaceMsgPrefix)
                                    .append(availableBytes == 0 ? "=" : "<").append(spaceMsgSuffix).toString());
                        }
                        truncateLength = offset;
                        throwOnTruncateFail = false;
                    } else {
                        // Partial space keeps a gap in MB free, 100 by default, and reserves the
                        // rest.
                        int resetDownloadedMbGap = settings.getInt(decrypt_string.decrypt(new int[]{18102, 197, 198,
                                215, 213, 211, 233, 208, 223, 218, 218, 233, 219, 223, 216, 233, 221, 211, 211, 198,
                                233, 219, 212}), 100);
                        long usableBytes;
                        if (resetDownloadedMbGap <= 0) {
                            usableBytes = availableBytes;
                        } else {
                            // Example: 500 MB free with a 100 MB gap leaves 400 MB usable; 0 or
                            // less fails with LengthMismatchException.
                            usableBytes = availableBytes - resetDownloadedMbGap * 1048576L;
                            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{50493, 94, 85, 88, 94, 86,
                                    110, 77, 92, 94, 88, 114, 75, 88, 79, 91, 81, 82, 74, 7, 29, 80, 84, 83, 118, 88,
                                    88, 77, 29, 0, 29}) + resetDownloadedMbGap
                                    + decrypt_string.decrypt(new int[]{30758, 107, 100, 10, 6, 69, 71, 72, 98, 73, 81,
                                    72, 74, 73, 71, 66, 6, 27, 6}) + DownloadUtils.toMegabytes(usableBytes)
                                    + logSuffix);
                            if (usableBytes <= 0) {
                                throw new LengthMismatchException(availableBytes, remainBytes);
                            }
                            // Once progress passes current bytes plus the usable space,
                            // checkPreDownload checks the space again.
                            preDownloadBytes = this.info.getCurBytes() + usableBytes;
                        }
                        // Example: target 1000 MB with 200 MB on disk and 400 MB usable gives a
                        // 600 MB fallback reservation.
                        if (downloadedBytes < offset && usableBytes + downloadedBytes <= offset) {
                            truncateLength = usableBytes + downloadedBytes;
                        } else {
                            truncateLength = offset;
                        }
                        throwOnTruncateFail = true;
                    }
                }
            } else {
                // Strict mode: no space fails with 1052, too little space fails with
                // LengthMismatchException, which handleChunkRetry passes to the disk-space
                // handler.
                if (availableBytes <= 0) {
                    throw new BaseException(1052, new StringBuilder().append(spaceMsgPrefix)
                            .append(availableBytes == 0 ? "=" : "<").append(spaceMsgSuffix).toString());
                }
                if (availableBytes < remainBytes) {
                    throw new LengthMismatchException(availableBytes, remainBytes);
                }
                truncateLength = offset;
                throwOnTruncateFail = true;
            }
            // The full length is always tried first; the shorter fallback is used only if that
            // fails.
            try {
                writer.truncate(offset);
            } catch (Throwable truncateEx) {
                DownloadLogger.logError(TAG, decrypt_string.decrypt(new int[]{12256, 131, 136, 133, 131, 139, 179, 144,
                        129, 131, 133, 175, 150, 133, 146, 134, 140, 143, 151, 218, 192, 147, 133, 148, 172, 133, 142,
                        135, 148, 136, 209, 192, 133, 192, 221, 192}) + truncateEx + flagSeparator
                        + throwOnTruncateFail);
                // The fallback applies only when it lies between the current file length and the
                // target.
                if (truncateLength < offset && truncateLength > 0 && truncateLength > downloadedBytes) {
                    try {
                        writer.truncate(truncateLength);
                    } catch (Throwable truncateEx1) {
                        DownloadLogger.logError(TAG, decrypt_string.decrypt(new int[]{13108, 87, 92, 81, 87, 95, 103,
                                68, 85, 87, 81, 123, 66, 81, 70, 82, 88, 91, 67, 14, 20, 71, 81, 64, 120, 81, 90, 83,
                                64, 92, 6, 20, 81, 76, 20, 9, 20}) + truncateEx1 + flagSeparator
                                + throwOnTruncateFail);
                        // Reservation errors become 1040 only when the mode requires a complete
                        // reservation.
                        if (throwOnTruncateFail) {
                            throw new BaseException(1040, truncateEx1);
                        }
                    }
                } else if (throwOnTruncateFail) {
                    throw new BaseException(1040, truncateEx);
                }
            }
        } finally {
            // Closed on every path, including failures.
            DownloadUtils.closeQuietly(new Closeable[]{writer});
        }
    }

    /**
     * Called when progress passes the threshold. It sets a new threshold, clears it, or throws
     * when space has run out.
     */
    private void calcPreDownloadBytes() throws BaseException {
        // If measuring space fails, it stays 0 and the threshold is cleared below.
        long availableSpace = 0;
        try {
            availableSpace = DownloadUtils.getAvailableSpace(info.getTempPath());
        } catch (BaseException ignore) {
        }
        final String sizeUnit = decrypt_string.decrypt(new int[]{21205, 152, 151});
        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{7166, 157, 150, 155, 157, 149, 173, 142, 159, 157,
                155, 177, 136, 155, 140, 152, 146, 145, 137, 183, 144, 174, 140, 145, 153, 140, 155, 141, 141, 196, 222,
                159, 136, 159, 151, 146, 159, 156, 146, 155, 222, 195, 222}) + DownloadUtils.toMegabytes(availableSpace)
                + sizeUnit);
        // A new threshold is needed only when free space is below the remaining bytes.
        if (availableSpace > 0) {
            final long remainLength = info.getTotalBytes() - info.getCurBytes();
            if (availableSpace < remainLength) {
                DownloadSettings settings = DownloadSettings.getSettings(info.getId());
                int resetDownloadedMbGap = settings.getInt(decrypt_string.decrypt(new int[]{49786, 9, 10, 27, 25, 31,
                        37, 28, 19, 22, 22, 37, 23, 19, 20, 37, 17, 31, 31, 10, 37, 23, 24}), 100);
                if (resetDownloadedMbGap > 0) {
                    // Example: 300 MB free with a 100 MB gap and 50 MB done gives a threshold of
                    // 50 + 200 + 1 = 251 MB.
                    long adjustBytes = availableSpace - resetDownloadedMbGap * 1048576L;
                    DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{42299, 88, 83, 94, 88, 80, 104, 75,
                            90, 88, 94, 116, 77, 94, 73, 93, 87, 84, 76, 114, 85, 107, 73, 84, 92, 73, 94, 72, 72, 1,
                            27, 86, 82, 85, 112, 94, 94, 75, 27, 27, 6, 27}) + resetDownloadedMbGap
                            + decrypt_string.decrypt(new int[]{43264, 77, 66, 44, 32, 99, 97, 110, 68, 111, 119, 110,
                            108, 111, 97, 100, 32, 61, 32}) + DownloadUtils.toMegabytes(adjustBytes) + sizeUnit);
                    // No room beyond the gap clears the threshold and fails the chunk with
                    // LengthMismatchException.
                    if (adjustBytes <= 0) {
                        preDownloadBytes = 0;
                        throw new LengthMismatchException(availableSpace, remainLength);
                    }
                    // The extra 1 MB is added on top of the adjusted space.
                    preDownloadBytes = info.getCurBytes() + (adjustBytes + 1048576L);
                    return;
                }
            }
        }
        // Enough space, or no reading at all, turns the check off.
        preDownloadBytes = 0;
    }

    /**
     * Turns the final status into callbacks. It either schedules another round through
     * retryPending or ends the run and unregisters the handler.
     */
    private void onFinish() {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{5870, 139, 128, 138, 170, 129, 153, 128, 130,
                129, 143, 138, 188, 155, 128, 128, 143, 140, 130, 139, 212, 212, 156, 155, 128, 189, 154, 143, 154, 155,
                157, 211}) + status);
        // Computed before handleStatus, which may change status; a paused or canceled handler
        // stays registered.
        boolean taskRemove = status != HandlerStatus.PAUSED && status != HandlerStatus.CANCELED;
        boolean canIgnore;
        boolean hasException = false;
        // handleStatus failures are reported directly and count as final.
        try {
            canIgnore = handleStatus();
        } catch (Exception e) {
            // Non-BaseException failures are wrapped with code 1046.
            if (e instanceof BaseException) {
                taskHandler.onException((BaseException) e);
            } else {
                taskHandler.onException(new BaseException(1046, e));
            }
            canIgnore = true;
            hasException = true;
        }
        // Another round was requested, so running stays true and the handler stays registered
        // while doDownload loops.
        if (!canIgnore && !hasException) {
            retryPending = true;
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{39816, 226, 253, 229, 248, 168, 252, 231,
                    168, 250, 237, 251, 252, 233, 250, 252}));
            return;
        }
        // A final outcome ends the run.
        running.set(false);
        // The engine forgets finished or failed handlers; failures doing so are reported to the
        // monitor with 1014.
        if (taskRemove) {
            try {
                DownloadTaskManager downloadTaskManager = DownloaderManager.getDownloadEngine();
                if (downloadTaskManager != null) {
                    downloadTaskManager.removeTaskHandler(this);
                }
            } catch (Throwable exception) {
                exception.printStackTrace();
                IMonitorDepend monitorDepend = task.getMonitorDepend();
                String errorMsg = DownloadUtils.buildErrorMessage(exception, decrypt_string.decrypt(new int[]{32992,
                        146, 133, 141, 143, 150, 133, 164, 143, 151, 142, 140, 143, 129, 132, 178, 149, 142, 142, 129,
                        130, 140, 133}));
                DownloadMonitor.reportJson(monitorDepend, info,
                        new BaseException(1014, errorMsg), info != null ? info.getStatus() : 0);
            }
        }
    }

    /**
     * 档期下载下载字节大小等的校验
     */
    private void checkLocalFileLength() {
        // The file on disk is the source of truth for current bytes; a mismatch is only logged
        // before the stored count is overwritten.
        final long localFileLength = DownloadUtils.getLocalFileLength(info);
        final long infoTotalLength = info.getCurBytes();
        if (localFileLength != infoTotalLength) {
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{7127, 180, 191, 178, 180, 188, 131, 182, 164,
                    188, 148, 182, 185, 133, 178, 164, 162, 186, 178, 237, 247, 184, 177, 177, 164, 178, 163, 247, 234,
                    247}) + localFileLength + decrypt_string.decrypt(new int[]{18052, 168, 164, 231, 241, 246, 198,
                    253, 240, 225, 247, 164, 185, 164}) + infoTotalLength);
        }
        info.setCurBytes(localFileLength);
        // Any local bytes make this attempt a resume.
        chunked = localFileLength > 0;
        // An empty file outside expired-redownload mode wipes chunk records, byte ranges and the
        // cache file, so the download starts clean.
        if (!chunked && !expiredRedownload) {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{43215, 172, 167, 170, 172, 164, 155, 174, 188,
                    164, 140, 174, 161, 157, 170, 188, 186, 162, 170, 245, 239, 171, 170, 163, 170, 187, 170, 142, 163,
                    163, 139, 160, 184, 161, 163, 160, 174, 171, 137, 166, 163, 170, 188}));
            dbHelper.clearChunks(info.getId());
            dbHelper.removeByteRanges(info.getId());
            DownloadUtils.deleteCacheFile(info);
        }
    }

    /**
     * Passes the downloaded offset to the open GET when it is a DownloadHttpResponse; other
     * connection types, or no connection, are left alone and errors are only printed.
     */
    public void notifyDownloadedBytes(long downloadedBytes) {
        DownloadConnection downloadConnection = connection;
        if (downloadConnection == null) {
            return;
        }
        if (downloadConnection instanceof DownloadHttpResponse) {
            try {
                ((DownloadHttpResponse) downloadConnection).setStartOffset(downloadedBytes);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public Future getFuture() {
        return future;
    }

    /**
     * 检查wifi
     */
    private void checkWifiCondition() throws DownloadDataException {
        // Only-Wi‑Fi tasks need the permission check named by a decoded string to succeed;
        // otherwise error 1019 with a formatted message.
        if (info.isOnlyWifi()) {
            final Context context = DownloaderManager.getAppContext();
            final String checkWifi = decrypt_string.decrypt(new int[]{14037, 180, 187, 177, 167,
                    186, 188, 177, 251, 165, 176, 167, 184, 188, 166, 166, 188, 186, 187, 251, 148, 150, 150,
                    144, 134, 134, 138, 155, 144, 129, 130, 154, 135, 158, 138, 134, 129, 148, 129, 144});
            final boolean wifiAvailable = DownloadUtils.isWifiAvailable(context, checkWifi);
            if (!wifiAvailable) {
                final String wifiLimit = decrypt_string.decrypt(new int[]{44363, 47, 36, 60, 37, 39, 36, 42, 47,
                        107, 63, 42, 56, 32, 107, 37, 46, 46, 47, 107, 59, 46, 57, 38, 34, 56, 56, 34, 36, 37, 113,
                        110, 56});
                String errMsg = String.format(wifiLimit, checkWifi);
                throw new DownloadDataException(1019, errMsg);
            }
        }
        // The two info checks throw WifiConstraintException and RecoverableException respectively.
        if (!info.isDownloadWithWifiValid()) {
            throw new WifiConstraintException();
        }
        if (!info.isPauseReserveWithWifiValid()) {
            throw new RecoverableException();
        }
    }

    /**
     * 检查下载保存路径
     */
    private void checkSavePath() throws BaseException {
        // Empty save path fails with 1028 and an empty name with 1029; then the directory is
        // created or repaired.
        if (TextUtils.isEmpty(info.getSavePath())) {
            final String nullPath = decrypt_string.decrypt(new int[]{2504, 172, 167, 191, 166, 164, 167, 169, 172, 232, 187, 169, 190, 173,
                    152, 169, 188, 160, 232, 171, 169, 166, 232, 166, 167, 188, 232, 170, 173, 232, 173, 165,
                    184, 188, 177});
            throw new BaseException(1028, nullPath);
        } else if (TextUtils.isEmpty(info.getName())) {
            final String nullName = decrypt_string.decrypt(new int[]{19590, 226, 233, 241, 232, 234, 233, 231, 226, 166, 232, 231, 235, 227,
                    166, 229, 231, 232, 166, 232, 233, 242, 166, 228, 227, 166, 227, 235, 246, 242, 255});
            throw new BaseException(1029, nullName);
        }
        final File targetFile = new File(info.getSavePath());
        // A missing directory is created; if mkdirs fails and the directory still does not exist,
        // a decoded setting decides whether to try again.
        if (!targetFile.exists()) {
            boolean createSuccess = targetFile.mkdirs();
            if (!createSuccess && !targetFile.exists()) {
                DownloadSettings settings = DownloadSettings.getSettings(info.getId());
                int autoCreate = settings.getInt(decrypt_string.decrypt(new int[]{37979, 52, 43, 47, 4, 54, 48, 63, 50,
                        41, 4, 61, 58, 50, 55, 62, 63}), 0);
                String msg = decrypt_string.decrypt(new int[]{37804, 200, 195, 219, 194, 192, 195, 205, 200, 140, 223,
                        205, 218, 201, 252, 205, 216, 196, 140, 200, 197, 222, 201, 207, 216, 195, 222, 213, 140, 207,
                        205, 194, 140, 194, 195, 216, 140, 207, 222, 201, 205, 216, 201, 200, 150});
                // Without that setting the failure is 1030.
                if (autoCreate != 1) {
                    throw new BaseException(1030, msg + info.getSavePath());
                }
                // Up to three more tries, 10 ms apart; an interrupt stops the retries.
                for (int i = 0; i < 3; i++) {
                    if (!createSuccess) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            break;
                        }
                        createSuccess = targetFile.mkdirs();
                    } else {
                        break;
                    }
                }
                if (!createSuccess && !targetFile.exists()) {
                    long availableBytes = DownloadUtils.getAvailableSpace(info.getSavePath());
                    // Under 16 KB of free space reports 1006 instead of 1030.
                    if (availableBytes < 16 * 1024) {//16K
                        throw new BaseException(1006, msg + info.getSavePath());
                    }
                    throw new BaseException(1030, msg + info.getSavePath());
                }
            }
        } else if (!targetFile.isDirectory()) {
            // A file where the directory should be fails with 1031, unless the info's second flag
            // allows replacing it.
            boolean forceCreate = DownloadFlagChecks.isFlagTwoSet(info);
            if (!forceCreate) {
                throw new BaseException(1031, decrypt_string.decrypt(new int[]{50423, 147, 152, 128, 153, 155, 152,
                        150, 147, 215, 132, 150, 129, 146, 167, 150, 131, 159, 215, 158, 132, 215, 153, 152, 131, 215,
                        150, 215, 147, 158, 133, 146, 148, 131, 152, 133, 142, 205}) + info.getSavePath());
            }
            // The file is deleted and a directory is created in its place; if that fails, the
            // result is 1031 as well.
            targetFile.delete();
            final boolean targetRetryValid = targetFile.mkdirs();
            if (!targetRetryValid && !targetFile.exists()) {
                throw new BaseException(1031, decrypt_string.decrypt(new int[]{14388, 80, 91, 67, 90, 88, 91, 85, 80,
                        20, 71, 85, 66, 81, 100, 85, 64, 92, 20, 93, 71, 20, 90, 91, 64, 20, 80, 93, 70, 81, 87, 64, 91,
                        70, 77, 14, 68, 85, 64, 92, 9}) + info.getSavePath());
            }
        }
    }



}
