/*
 * Streams one chunk's response body into the download's temp file, starting at the chunk's current
 * offset, and tracks how far it has written. download() drives everything: it opens a file writer,
 * picks a sequential or prefetching reader, then loops reading buffers, writing them, advancing
 * currentOffset, and, under the limiter's lock, persisting chunk offsets and periodically flushing
 * and saving progress. cancel() and stop() are meant for other threads; they flip volatile flags
 * the loop checks each pass and end the connection on an executor. When the loop ends, a final
 * save runs, the writer closes, DownloadMonitor gets the outcome and timings, and a normal finish
 * checks bytes written against expectedBytes.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadCacheClient;
import com.ss.android.socialbase.downloader.chunk.Chunk;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadDataException;
import com.ss.android.socialbase.downloader.exception.RecoverableException;
import com.ss.android.socialbase.downloader.exception.WifiInvalidException;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.impls.MemoryDownloadCache;
import com.ss.android.socialbase.downloader.impls.DownloadDataManager;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.looper.TaskCallback;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.DownloadHttpResponse;
import com.ss.android.socialbase.downloader.prefetch.ChunkReader;
import com.ss.android.socialbase.downloader.prefetch.SimpleChunkReader;
import com.ss.android.socialbase.downloader.prefetch.StreamPrefetchReader;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.FlagUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * 单个 chunk 的响应处理：从连接读取数据流、写入临时文件、推进进度，
 * 并按间隔刷盘与落库，结束时交给 monitor 上报并校验下载长度。
 */
public class ChunkDownloader {


    /**
     * Log tag for the warnings written by download().
     */
    private static String TAG = "ResponseHandler";

    private final DownloadInfo downloadInfo;
    private final DownloadConnection connection;
    private final DownloadChunk chunk;
    private final TaskCallback limiter;
    private final String url;
    private BufferedFileWriter fileWriter;
    /**
     * Set by stop() or cancel() from another thread and read by the download loop, hence volatile.
     */
    private volatile boolean stopped;
    private volatile boolean cancelled;
    /**
     * Recorded only just before download() rethrows, so the final monitor report can include it.
     */
    private BaseException downloadException;
    /**
     * Absolute file offset of the next byte to write; download() advances it after each buffer,
     * and every persist and save stores it.
     */
    private long currentOffset;
    /**
     * Bytes this run should deliver, counted from initialOffset; a negative value disables the
     * early stop, the clamp and the final length check.
     */
    private volatile long expectedBytes;
    /**
     * currentOffset - initialOffset is the byte count written in this run, used for clamping,
     * stopping, reporting and verification.
     */
    private long initialOffset;
    /**
     * Read only when building the length-mismatch message.
     */
    private volatile long endOffset;

    /**
     * True when createReader built a StreamPrefetchReader; copied into downloadInfo before reading
     * starts.
     */
    private boolean isRwConcurrent;

    private final ForegroundTracker foregroundTracker;
    private final DownloadSettings settings;
    /**
     * When set, the read, write and flush phases are timed separately into the nanos fields below.
     */
    private final boolean timingEnabled;
    /**
     * When set, the locked persistence in the loop and the final save are skipped once stop() has
     * run.
     */
    private final boolean syncEnabled;
    /**
     * Chooses the pure time-interval saving mode in reportProgressIfNeeded.
     */
    private final boolean intervalEnabled;
    private final long foregroundIntervalMs;
    private final long backgroundIntervalMs;
    /**
     * Accumulated only while timing is on; totalNanos is measured regardless and reported with
     * them.
     */
    private long readNanos;
    private long writeNanos;
    private long flushNanos;
    private long totalNanos;

    /**
     * The cache and db delegate below are filled only when this manager is a DownloadDataManager;
     * otherwise they stay null and persistChunks(downloadCache) returns at once.
     */
    private DownloadDatabase downloadManager;
    private ISqlDownloadCache dbDelegate;

    private MemoryDownloadCache downloadCache;

    /**
     * Refreshed from downloadInfo at the start of each download() call.
     */
    boolean openLimitSpeed = false;

    /**
     * Updated only after a successful flushAndSync, so it marks durable progress rather than
     * written progress.
     */
    private volatile long lastSavedBytes = 0L;
    /**
     * Uptime-based millisecond timestamp of the last save; starting at 0 makes the first elapsed
     * value equal the device uptime.
     */
    private volatile long lastSaveTime = 0L;

    public ChunkDownloader(DownloadInfo downloadInfo, String url, DownloadConnection connection,
            DownloadChunk chunk, TaskCallback limiter) {
        this.downloadInfo = downloadInfo;
        this.url = url;
        this.downloadManager = DownloaderManager.getDownloadManager();
        if (this.downloadManager instanceof DownloadDataManager) {
            DownloadDataManager dataManager = (DownloadDataManager) this.downloadManager;
            downloadCache = dataManager.getDownloadCache();
            dbDelegate = dataManager.getDbDelegate();
        }
        this.connection = connection;
        this.chunk = chunk;
        this.limiter = limiter;
        // Both offsets start at the chunk's stored offset, so a resumed chunk continues from where
        // it stopped and counts bytes from there.
        initialOffset = currentOffset = chunk.getCurrentOffset();
        // A new chunk expects its whole length; a resumed one expects only what calculateRemaining
        // reports as left.
        if (chunk.isNew()) {
            expectedBytes = chunk.getLength();
        } else {
            expectedBytes = chunk.calculateRemaining(false);
        }
        endOffset = chunk.getEndOffset();
        foregroundTracker = ForegroundTracker.getInstance();
        settings = DownloadSettings.getSettings(downloadInfo.getId());
        // A setting equal to 1 switches saving to fixed time intervals.
        intervalEnabled = settings.getInt(decrypt_string.decrypt(new int[]{37861, 150, 156, 139, 134, 186, 150, 145, 151, 132, 145, 128, 130, 156}), 0) == 1;
        if (intervalEnabled) {
            // Defaults are 5000 ms and 1000 ms; each is raised to at least 500 ms, so a configured
            // 200 becomes 500.
            long foregroundInterval = settings.getInt(decrypt_string.decrypt(new int[]{12413, 14, 4, 19, 30, 34, 20, 19, 9, 24, 15, 11, 28, 17, 34, 16, 14, 34, 27, 26}), 5000);
            long backgroundInterval = settings.getInt(decrypt_string.decrypt(new int[]{22495, 172, 166, 177, 188, 128, 182, 177, 171, 186, 173, 169, 190, 179, 128, 178, 172, 128, 189, 184}), 1000);
            // 间隔不低于 500ms
            foregroundIntervalMs = Math.max(foregroundInterval, 500L);
            backgroundIntervalMs = Math.max(backgroundInterval, 500L);
        } else {
            // Zero intervals are never read in this case, because reportProgressIfNeeded then uses
            // the byte-and-time rule instead.
            foregroundIntervalMs = 0L;
            backgroundIntervalMs = 0L;
        }
        timingEnabled = settings.getIntValue(decrypt_string.decrypt(new int[]{20919, 218, 216, 217, 222, 195, 216, 197, 232, 197, 192})) == 1;
        // Global flag bit 65536 enables the stop-aware persistence described on syncEnabled.
        syncEnabled = FlagUtils.hasFlag(65536);
    }

    /**
     * 当前写入的偏移量。
     * @return 当前偏移量
     */
    public long getCurrentOffset() {
        return currentOffset;
    }

    private boolean isAborted() {
        return cancelled || stopped;
    }

    /**
     * Idempotent; unlike stop() it sets its flag without taking the limiter lock.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        closeConnectionAsync();
    }

    public void stop() {
        if (stopped) {
            return;
        }
        // Flipping the flag under the limiter lock means a loop pass already persisting finishes
        // first, and every later locked section sees stopped as true.
        synchronized (limiter) {
            stopped = true;
        }
        closeConnectionAsync();
    }

    /**
     * Ends the connection on the CPU executor so the caller never blocks on it; if no executor
     * exists nothing happens, and the finally block in download() still ends it later.
     */
    private void closeConnectionAsync() {
        if (connection == null) {
            return;
        }
        ExecutorService executor = DownloaderManager.getCpuThreadExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        connection.end();
                    } catch (Throwable ignored) {
                    }
                }
            });
        }
    }

    /**
     * 重置起始偏移量、结束偏移量与期望读取的字节数。
     */
    public void resetProgress(long currentOffset, long endOffset, long expectedBytes) {
        // Moving initialOffset too restarts the written-bytes count at zero for the new range.
        this.currentOffset = currentOffset;
        this.initialOffset = currentOffset;
        this.endOffset = endOffset;
        this.expectedBytes = expectedBytes;
    }


    /**
     * Keeps both offsets; because these fields are volatile and read on every pass, a running loop
     * picks up the new limit on its next buffer.
     */
    public void setEndAndExpected(long endOffset, long expectedBytes) {
        this.endOffset = endOffset;
        this.expectedBytes = expectedBytes;
    }

    /**
     * 从连接的输入流循环读取数据并写入临时文件，同时推进进度和落库。
     * 结束后统一清理并上报；正常读完时校验实际下载长度与期望长度是否一致。
     */
    public void download() throws BaseException {
        // Returns before any monitor report when aborted before starting.
        if (isAborted() || chunk == null) {
            return;
        }

        // A zero content length is rejected with code 1004 before any file is opened.
        final long chunkLength = DownloadUtils.getContentLength(connection);
        if (chunkLength == 0L) {
            final String errMsg = decrypt_string.decrypt(new int[]{32178, 198, 218, 215, 146, 209, 221, 220, 198, 215, 220, 198, 159, 222, 215, 220, 213, 198, 218, 146, 219, 193, 146, 130});
            throw new DownloadDataException(1004, errMsg);
        }
        // Kept only for the length-mismatch message.
        final long startOffset = chunk.getStartOffset();
        final long startNanos = System.nanoTime();
        final boolean timing = this.timingEnabled;
        final boolean isHttpResponse = this.connection instanceof DownloadHttpResponse;
        ChunkReader reader = null;
        try {
            final DownloadInfo info = downloadInfo;
            // The writer targets the temp path and name; a buffer setting defaulting to -1 is
            // passed through.
            fileWriter = DownloadUtils.createFileWriter(
                info,
                info.getTempPath(),
                info.getTempName(),
                settings.getInt(decrypt_string.decrypt(new int[]{19016, 46, 36, 61, 59, 32, 23, 42, 61, 46, 46, 45, 58, 23, 59, 33, 50, 45, 23, 42, 49, 60, 45}), -1));

            final BufferedFileWriter writer = this.fileWriter;
            // 从上一次写入的offset 位置开始写
            try {
                // Seeking to currentOffset lets a resumed or reset chunk write in place; an
                // IOException becomes code 1054.
                writer.seek(currentOffset);
            } catch (IOException e) {
                throw new BaseException(1054, e);
            }

            // 拿到输入流
            final InputStream inputStream = this.connection.getInputStream();

            // No stream means no data, reported as code 1042.
            if (inputStream == null) {
                throw new BaseException(1042, new IOException(decrypt_string.decrypt(new int[]{59601, 184, 191, 161, 164, 165, 130, 165, 163, 180, 176, 188, 241, 184, 162, 241, 191, 164, 189, 189})));
            }

            this.downloadInfo.updateRealStartDownloadTime();

            // Reader choice sets isRwConcurrent, which is copied to downloadInfo right after.
            reader = createReader(inputStream);
            this.downloadInfo.setIsRwConcurrent(isRwConcurrent);
            openLimitSpeed = this.downloadInfo.getOpenLimitSpeed();
            // 限速时每个时间片允许读取的字节数
            final long limitBytesPerTime = DownloadConstants.SPEED_LIMIT_BYTES_PER_SECOND / (1000L / DownloadConstants.SPEED_LIMIT_INTERVAL_MS);
            long limitTimeStamp = System.currentTimeMillis();
            long hasReadInTime = 0L;

            for (;;) {
                // Returning here still runs the finally block, so the final save and report happen
                // but the length check below is skipped.
                if (isAborted()) {
                    // 已取消或停止：清理并上报后直接返回，不做长度校验
                    return;
                }
                final long readStartNanos = timing ? System.nanoTime() : 0L;
                // acquire() supplies the next filled buffer; a length of -1 marks end of stream.
                Chunk buffer = reader.acquire();
                if (timing) {
                    readNanos += System.nanoTime() - readStartNanos;
                }
                int thisReadLength = buffer.length;
                if (thisReadLength == -1) {
                    break;
                }
                // 不超出期望读取的字节数
                if (!downloadInfo.isIgnoreDataVerify()) {
                    // Trims the last buffer so no more than expectedBytes are written: expected
                    // 1000, written 900, read 300 gives 100 written and the other 200 bytes
                    // dropped.
                    if (expectedBytes > currentOffset - initialOffset && expectedBytes < (currentOffset - initialOffset + thisReadLength)) {
                        thisReadLength = (int) (expectedBytes - (currentOffset - initialOffset));
                    }
                }
                final long writeStartNanos = timing ? System.nanoTime() : 0L;
                // The writer buffers; data becomes durable only through flushAndSync in
                // saveProgress.
                fileWriter.write(buffer.buffer, 0, thisReadLength);
                if (timing) {
                    writeNanos += System.nanoTime() - writeStartNanos;
                }
                // The buffer goes back to the reader here and may be reused, so buffer.buffer must
                // not be touched after this line.
                reader.release(buffer);
                // Offsets advance by the possibly trimmed length, so they match what was actually
                // written.
                currentOffset += thisReadLength;
                hasReadInTime += thisReadLength;

                // The limiter lock serializes this persistence with stop(); a true result from
                // checkPreDownload forces a save regardless of thresholds.
                synchronized (limiter) {
                    if (syncEnabled) {
                        if (!stopped) {
                            boolean limited = limiter.checkPreDownload(thisReadLength);
                            persistChunks(downloadCache);
                            reportProgressIfNeeded(limited);
                        }
                    } else {
                        boolean limited = limiter.checkPreDownload(thisReadLength);
                        persistChunks(downloadCache);
                        reportProgressIfNeeded(limited);
                    }
                }

                // Network conditions are rechecked after every buffer, and a failed check leaves
                // the loop through the catch blocks.
                if (!downloadInfo.isDownloadWithWifiValid()) {
                    throw new WifiInvalidException();
                }
                if (!downloadInfo.isPauseReserveWithWifiValid()) {
                    throw new RecoverableException();
                }
                // Ends the loop as soon as the expected count is reached, even if the stream has
                // more data.
                if (!downloadInfo.isIgnoreDataVerify() && expectedBytes >= 0L &&
                        expectedBytes <= (currentOffset - initialOffset)) {
                    break;
                }
                // 限速：当前时间片读满后，睡到时间片结束
                if (openLimitSpeed && hasReadInTime > limitBytesPerTime) {
                    long thisTimeStamp = System.currentTimeMillis();
                    long timeInterval = thisTimeStamp - limitTimeStamp;
                    if (timeInterval < DownloadConstants.SPEED_LIMIT_INTERVAL_MS) {
                        try {
                            Thread.sleep(DownloadConstants.SPEED_LIMIT_INTERVAL_MS - timeInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    limitTimeStamp = System.currentTimeMillis();
                    hasReadInTime = 0L;
                }
            }
        } catch (BaseException e) {
            // With the checked setting on, an exception after abort is swallowed: nothing is
            // recorded or rethrown, though the finally block still runs.
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{43654, 238, 231, 232, 226, 234, 227, 212, 227, 245, 246, 233, 232, 245, 227, 188, 166, 196, 231, 245, 227, 195, 254, 229, 227, 246, 242, 239, 233, 232, 166, 227, 166, 187, 166}) + e);
            if (settings.isEnabled(decrypt_string.decrypt(new int[]{26528, 201, 199, 206, 207, 210, 197, 255, 194, 193, 211, 197, 255, 197, 216, 255, 207, 206, 255, 211, 212, 207, 208, 255, 211, 212, 193, 212, 213, 211})) && isAborted()) {
                return;
            }
            if (DownloadLogger.isDebugEnabled()) {
                e.printStackTrace();
            }
            downloadException = e;
            throw e;
        } catch (Throwable t) {
            // Non-BaseException failures are first passed to the HTTP response's onError.
            if (isHttpResponse) {
                ((DownloadHttpResponse) this.connection).onError(t);
            }
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{7458, 74, 67, 76, 70, 78, 71, 112, 71, 81, 82, 77, 76, 81, 71, 24, 2, 71, 2, 31, 2}) + t);
            // Failures after an abort are expected from the closed connection and are swallowed.
            if (isAborted()) {
                return;
            }
            if (DownloadLogger.isDebugEnabled()) {
                t.printStackTrace();
            }
            try {
                // parseException turns the throwable into a BaseException, which is recorded and
                // rethrown; if it returns normally, execution continues to the length check.
                DownloadUtils.parseException(t, decrypt_string.decrypt(new int[]{38390, 164, 147, 133, 134, 153, 152, 133, 147, 190, 151, 152, 146, 154, 147, 132}));
            } catch (BaseException e) {
                downloadException = e;
                throw e;
            }
        } finally {
            // Ends the connection and cancels the reader before the last save, then persists the
            // final offset once more.
            final DownloadConnection connection = this.connection;
            if (connection != null) {
                connection.end();
            }
            if (reader != null) {
                reader.cancel();
            }
            try {
                if (syncEnabled) {
                    synchronized (limiter) {
                        if (!stopped) {
                            persistChunks(downloadCache);
                            // fileWriter is null if createFileWriter failed, so there is nothing
                            // to flush.
                            if (fileWriter != null) {
                                saveProgress();
                            }
                        }
                    }
                } else {
                    persistChunks(downloadCache);
                    if (fileWriter != null) {
                        saveProgress();
                    }
                }
            } finally {
                // The inner finally closes the writer even when the final save throws.
                DownloadUtils.closeQuietly(new Closeable[]{fileWriter});
            }
            // The report carries the abort flags, any recorded exception and the bytes written in
            // this run.
            totalNanos = System.nanoTime() - startNanos;
            DownloadMonitor.reportDownloadResult(
                    settings,
                    downloadInfo,
                    url,
                    this.connection,
                    cancelled,
                    stopped,
                    downloadException,
                    currentOffset - initialOffset,
                    totalNanos,
                    timing,
                    readNanos,
                    writeNanos,
                    flushNanos,
                    null);
        }
        // With data verification off, no length check is made.
        if (downloadInfo.isIgnoreDataVerify()) {
            return;
        }
        // Mismatch example: expected 1000 but the stream ended after 800 bytes, so usedSize 800
        // raises code 1051 with all offsets in the message.
        final long usedSize = currentOffset - initialOffset;
        if (usedSize >= 0 && this.expectedBytes >= 0 && this.expectedBytes != usedSize) {
            throw new BaseException(1051, String.format(decrypt_string.decrypt(new int[]{19921, 185, 176, 191, 181, 189, 180, 241, 181, 176, 165, 176, 241, 189, 180, 191, 182, 165, 185, 138, 244, 181, 140, 241, 240, 236, 241, 178, 190, 191, 165, 180, 191, 165, 241, 189, 180, 191, 182, 165, 185, 138, 244, 181, 140, 241, 181, 190, 166, 191, 189, 190, 176, 181, 146, 185, 164, 191, 186, 146, 190, 191, 165, 180, 191, 165, 157, 180, 191, 138, 244, 181, 140, 253, 241, 163, 176, 191, 182, 180, 138, 244, 181, 253, 241, 244, 181, 248, 241, 253, 241, 178, 164, 163, 163, 180, 191, 165, 241, 190, 183, 183, 162, 180, 165, 138, 244, 181, 140, 241, 253, 241, 185, 176, 191, 181, 189, 180, 241, 162, 165, 176, 163, 165, 241, 183, 163, 190, 188, 241, 244, 181}), usedSize, chunkLength, this.expectedBytes, startOffset, this.endOffset, this.currentOffset, initialOffset));
        }
    }

    /**
     * 开关打开、只有一个 chunk 且文件大于 20MB 时使用预读 reader，
     * 否则（或创建失败时）使用顺序读取的 reader。
     */
    private ChunkReader createReader(InputStream inputStream) {
        final int bufferSize = DownloaderManager.getWriteBufferSize();
        // The prefetch count defaults to 4; any failure building the prefetching reader falls back
        // to the sequential one.
        if ((settings.getInt(decrypt_string.decrypt(new int[]{7217, 67, 70, 110, 82, 94, 95, 82, 68, 67, 67, 84, 95, 69}), 0) == 1)
            && (downloadInfo.getChunkCount() == 1)
            && (downloadInfo.getTotalBytes() > 20 * 1024 * 1024)) {
            final int prefetchCount = settings.getInt(decrypt_string.decrypt(new int[]{30209, 115, 118, 94, 98, 110, 111, 98, 116, 115, 115, 100, 111, 117, 94, 108, 96, 121, 94, 99, 116, 103, 103, 100, 115, 94, 98, 110, 116, 111, 117}), 4);
            try {
                StreamPrefetchReader reader = new StreamPrefetchReader(inputStream, bufferSize, prefetchCount);
                isRwConcurrent = true;
                return reader;
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        SimpleChunkReader reader = new SimpleChunkReader(inputStream, bufferSize);
        isRwConcurrent = false;
        return reader;
    }

    /**
     * In interval mode only elapsed time matters: main process uses the foreground interval, so
     * with 5000 ms a save happens once more than 5000 ms have passed, and shouldPublish is
     * ignored. Otherwise a save happens when forced or when shouldReport agrees.
     */
    private void reportProgressIfNeeded(boolean shouldPublish) {
        final long now = SystemClock.uptimeMillis();
        final long elapsedMillis = now - lastSaveTime;
        if (intervalEnabled) {
            final boolean foreground = foregroundTracker.isMainProcess();
            final long threshold = foreground ? foregroundIntervalMs : backgroundIntervalMs;
            if (elapsedMillis > threshold) {
                saveProgress();
                lastSaveTime = now;
            }
            return;
        }
        // Measured from the last durable offset, so failed flushes keep the distance growing until
        // a save succeeds.
        final long advanced = currentOffset - lastSavedBytes;
        if (!shouldPublish && !shouldReport(advanced, elapsedMillis)) {
            return;
        }
        saveProgress();
        lastSaveTime = now;
    }

    /**
     * 上次成功保存的字节偏移量。
     * @return 已保存的字节数
     */
    public long getSavedBytes() {
        return lastSavedBytes;
    }

    /**
     * A failed flushAndSync is swallowed and skips all database updates, leaving lastSavedBytes
     * unchanged so the next call retries.
     */
    private void saveProgress() {
        final long start = timingEnabled ? System.nanoTime() : 0L;
        boolean downloadSuccess = false;
        try {
            fileWriter.flushAndSync();
            downloadSuccess = true;
        } catch (Exception flushException) {
        }
        if (downloadSuccess) {
            downloadInfo.updateRealDownloadTime(true);
            // With several chunks, the chunk offsets are persisted first and then the info's total
            // current bytes; with one chunk, the row keyed by this chunk's index gets
            // currentOffset. A registered db proxy replaces the direct delegate when
            // shouldUseDbProxy allows it.
            boolean isSequential = downloadInfo.getChunkCount() <= 1;
            IDownloadProxy dbManager = (DownloadUtils.shouldUseDbProxy() ? DownloadProcessRegistry.getInstance().getDownloadProxy(true) : null);
            if (!isSequential) {
                persistChunks(dbDelegate);
                if (dbManager != null) {
                    dbManager.updateDownloadInfo(downloadInfo);
                } else {
                    dbDelegate.updateInfoQuietly(downloadInfo.getId(), downloadInfo.getCurBytes());
                }
            } else {
                if (dbManager != null) {
                    dbManager.updateDownloadInfo(downloadInfo);
                } else {
                    dbDelegate.updateInfoQuietly(chunk.getIndex(), currentOffset);
                }
            }
            // Recorded only after a durable flush and a database update.
            lastSavedBytes = currentOffset;
        }
        if (timingEnabled) {
            flushNanos += System.nanoTime() - start;
        }
    }

    /**
     * 将 chunk 持久化到数据库
     *
     * @param database 数据库
     */
    private void persistChunks(DownloadDatabase database) {
        // A cache-client database is written only through the cross-process proxy; without a proxy
        // this call does nothing.
        if (database == null) {
            return;
        }
        IDownloadProxy dbManager = null;
        final boolean isCacheEnabled = database instanceof DownloadCacheClient;
        if (isCacheEnabled) {
            dbManager = (DownloadUtils.shouldUseDbProxy() ? DownloadProcessRegistry.getInstance().getDownloadProxy(true) : null);
            if (dbManager == null) {
                return;
            }
        }
        // A new chunk records its progress on its head chunk when one exists.
        DownloadChunk targetChunk = chunk.isNew() ? chunk.getHeadChunk() : chunk;
        if (targetChunk != null) {
            targetChunk.setDownloadedBytes(currentOffset);
            if (isCacheEnabled && dbManager != null) {
                dbManager.updateChunkOffset(targetChunk.getIndex(), targetChunk.getRetryCount(), targetChunk.getStatus(), currentOffset);
            } else {
                database.updateChunkRetryDelay(targetChunk.getIndex(), targetChunk.getRetryCount(), targetChunk.getStatus(), currentOffset);
            }
            if (!targetChunk.isNew()) {
                boolean wontStarved = false;
                // If the next chunk starts beyond our offset, that start is stored as current
                // bytes: offset 500 with next start 800 stores 800. A negative or smaller start
                // stores currentOffset.
                long checkedOffset = targetChunk.getNextChunkStart();
                if (checkedOffset >= 0) {
                    if (checkedOffset > currentOffset) {
                        wontStarved = true;
                        if (isCacheEnabled && dbManager != null) {
                            dbManager.updateChunkCurBytes(targetChunk.getIndex(), targetChunk.getRetryCount(), checkedOffset);
                        } else {
                            database.updateChunkOffset(targetChunk.getIndex(), targetChunk.getRetryCount(), checkedOffset);
                        }
                    }
                } if (!wontStarved) {
                    if (isCacheEnabled && dbManager != null) {
                        dbManager.updateChunkCurBytes(targetChunk.getIndex(), targetChunk.getRetryCount(), currentOffset);
                    } else {
                        database.updateChunkOffset(targetChunk.getIndex(), targetChunk.getRetryCount(), currentOffset);
                    }
                }
            }
        } else if (chunk.isNew()) {
            if (isCacheEnabled && dbManager != null) {
                dbManager.updateChunkCurBytes(chunk.getIndex(), chunk.getStatus(), currentOffset);
            } else {
                database.updateChunkOffset(chunk.getIndex(), chunk.getStatus(), currentOffset);
            }
        }
    }

    /**
     * Both conditions must hold: 100 KiB in 600 ms reports, 100 KiB in 400 ms does not, and 60 KiB
     * never does.
     */
    private boolean shouldReport(long advancedBytes, long elapsedMillis) {
        final long MIN_BYTES = 64 * 1024L;
        return advancedBytes > MIN_BYTES && elapsedMillis > 500L;
    }

}
