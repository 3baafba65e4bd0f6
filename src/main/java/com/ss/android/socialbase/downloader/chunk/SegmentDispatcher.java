/*
 * Splits one HTTP download into byte ranges that several concurrent RangeSegment workers fetch
 * from the main URL, backup URLs and DNS-resolved address records, while one ChunkWriter drains
 * their buffers on the calling thread. download() builds the URL records and initial ranges,
 * starts segments on the chunk executor, schedules stuck and speed timers, starts DNS resolution,
 * blocks until a first usable response or failure, then runs the writer. Segments reach back
 * through the SegmentCallback methods to request, validate, commit, release and give up ranges.
 * Those callbacks and the timers share ranges, pendingRanges, segments and urlRecords under this
 * object's monitor; connectLock only carries the first-connection handoff. pause() and cancel()
 * set volatile flags, interrupt segments and close the BufferPool, which ends the writer.
 */
package com.ss.android.socialbase.downloader.chunk;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ResetDownloadException;
import com.ss.android.socialbase.downloader.exception.HttpStatusException;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.looper.DelayedMessageDispatcher;
import com.ss.android.socialbase.downloader.looper.TaskCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpResponse;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.DnsResolver;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.utils.SpeedSampler;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Segment callbacks, DNS results and timer ticks can run on different threads, so each read or
 * write of the shared lists happens inside synchronized (this), and the pause and cancel flags are
 * volatile so unlocked checks see them.
 */
public class SegmentDispatcher implements SegmentCallback, DnsResolver.Callback {
    /**
     * Copied from the strategy's connect timeout in initTimers; startSpeedCheck schedules the
     * speed check only when this is positive.
     */
    private long speedCheckInterval;
    /**
     * Written only by isAllContentDownloaded, true when the ranges cover at least totalLength
     * bytes.
     */
    private volatile boolean contentComplete;
    /**
     * The exception download() or runWriter rethrows; onSegmentFailed prefers the error of segment
     * 0, and onFatalError overwrites it with the fatal cause.
     */
    private BaseException failedException;
    /**
     * First accepted response from a record not flagged single; a non-null value here or in
     * mainResponse ends waitForFirstConnection and stops the stuck check.
     */
    private HttpResponse backupResponse;
    /**
     * Counts successful reconnects made by checkSpeed; it is only ever incremented.
     */
    private int reconnectCount;
    /**
     * Round-robin cursor for nextUrlRecord, taken modulo the record count and advanced only when
     * splitting is enabled.
     */
    private int urlIndex;
    /**
     * Multiplier applied to the per-segment average byte count to get the slowness threshold in
     * reconnectSlowSegment.
     */
    private float progressRatio;
    /**
     * Time of the last reconnect; checkSpeed waits more than one interval after it before
     * reconnecting again.
     */
    private long lastReconnectTime;
    /**
     * Total file length; any value of zero or less is read as unknown, which disables overlap
     * removal and changes how remainingBytes and dispatchSegments behave.
     */
    private long totalLength;
    /**
     * First accepted response from a record flagged single; once set, later responses from such
     * records are validated but not stored.
     */
    private HttpResponse mainResponse;
    private long socketTimeout;
    private volatile boolean canceled = false;
    private volatile boolean paused = false;
    /**
     * Segments started and not yet finished; a segment's index is the list size when it was
     * created, so index 0 is the first segment started.
     */
    private final List<RangeSegment> segments = new ArrayList<>();
    /**
     * Main URL record first, then non-empty backup URLs, then address records from DNS inserted by
     * addResolvedUrls; it only grows.
     */
    private final List<ChunkGroup> urlRecords = new ArrayList<>();
    /**
     * While true, dispatchSegments keeps to a single segment; onResolved or resolveDns clears it.
     */
    private volatile boolean waitingDns = true;
    /**
     * Ranges carried over from an earlier session, sorted by start; obtainRange and runWriter move
     * them into ranges one at a time.
     */
    private final LinkedList<ByteRange> pendingRanges = new LinkedList<>();
    /**
     * Ranges in use, kept sorted by start through insertRange; applyRange trims their ends so
     * neighbouring ranges stop overlapping.
     */
    private final List<ByteRange> ranges = new ArrayList<>();
    /**
     * Monitor used only to wake waitForFirstConnection, from checkResponse and notifyFinished.
     */
    private final Object connectLock = new Object();
    /**
     * Set under connectLock by notifyFinished so a waiter that arrives after the download already
     * ended does not block.
     */
    private volatile boolean finished = false;
    /**
     * Set by onSegmentFailed when every segment is paused; runWriter then rethrows failedException
     * instead of finishing normally.
     */
    private volatile boolean allSegmentsFailed = false;
    // Reconnects a segment that has not received any data within the socket timeout.
    private final DelayedMessageDispatcher.DelayedTask stuckCheckTask = new DelayedMessageDispatcher.DelayedTask() {
        // Number of checks that ran with a positive socket timeout; dividing it by the record
        // count lengthens the delay after each reconnect.
        private int checkCount;

        // Returns -1 instead of a delay once paused, canceled, connected or without a positive
        // timeout; otherwise the time until the next check.
        @Override
        public long getDelay() {
            if (!SegmentDispatcher.this.canceled && !SegmentDispatcher.this.paused) {
                synchronized (SegmentDispatcher.this) {
                    // Once any response has been accepted the first connection is established, so
                    // stuck detection ends here and slow segments are left to the speed check.
                    if (SegmentDispatcher.this.mainResponse != null || SegmentDispatcher.this.backupResponse != null) {
                        return -1L;
                    }
                    long timeout = SegmentDispatcher.this.socketTimeout;
                    if (timeout > 0L) {
                        this.checkCount++;
                        // Passing false keeps segment 0 out of the search, so this timer only
                        // moves extra segments to another URL record.
                        RangeSegment segment = SegmentDispatcher.this.findStuckSegment(false, System.currentTimeMillis(), timeout);
                        if (segment != null) {
                            Log.i(decrypt_string.decrypt(new int[]{60682, 89, 111, 109, 103, 111, 100, 126, 78, 99, 121, 122, 107, 126, 105, 98, 111, 120}), decrypt_string.decrypt(new int[]{52488, 107, 103, 102, 102, 109, 107, 124, 95, 105, 124, 107, 96, 109, 122, 50, 40, 123, 127, 97, 124, 107, 96, 93, 122, 100, 40, 105, 102, 108, 40, 122, 109, 107, 103, 102, 102, 109, 107, 124}));
                            SegmentDispatcher.this.switchUrl(segment);
                            segment.start();
                            // Integer division, so the delay grows in steps: with checkCount 3,
                            // two URL records and a 5000 ms timeout, (3 / 2 + 1) * 5000 gives
                            // 10000 ms.
                            return (this.checkCount / SegmentDispatcher.this.urlRecords.size() + 1) * timeout;
                        }
                        return timeout;
                    }
                }
                return -1L;
            }
            return -1L;
        }
    };
    /**
     * Runs checkSpeed on the dispatcher; that method returns 2000 ms while the download is active
     * and -1 after pause or cancel.
     */
    private final DelayedMessageDispatcher.DelayedTask speedCheckTask = new DelayedMessageDispatcher.DelayedTask() {
        @Override
        public long getDelay() {
            return SegmentDispatcher.this.checkSpeed();
        }
    };
    private final DownloadInfo downloadInfo;
    private final com.ss.android.socialbase.downloader.chunk.DownloadSettings strategy;
    private final BufferPool bufferPool;
    private final TaskCallback listener;
    private final ChunkWriter writer;
    private final DelayedMessageDispatcher dispatcher;
    private final SpeedSampler speedSampler;
    private final boolean verboseLog;

    /**
     * The buffer pool is built from the strategy's buffer sizes and handed to the writer, so the
     * writer and every segment share the same pool; verbose logging is on only when the
     * per-download setting equals 1.
     */
    public SegmentDispatcher(DownloadInfo downloadInfo, com.ss.android.socialbase.downloader.chunk.DownloadSettings strategy, TaskCallback listener) {
        this.downloadInfo = downloadInfo;
        this.strategy = strategy;
        this.bufferPool = new BufferPool(strategy.getBufferSize(), strategy.getWriteBufferSize());
        this.listener = listener;
        this.writer = new ChunkWriter(downloadInfo, listener, this.bufferPool);
        this.dispatcher = new DelayedMessageDispatcher();
        this.speedSampler = new SpeedSampler();
        this.verboseLog = DownloadSettings.getSettings(downloadInfo.getId()).getIntValue(decrypt_string.decrypt(new int[]{27524, 224, 225, 230, 241, 227})) == 1;
    }

    /**
     * The order of steps matters: initUrls must fill urlRecords before any segment is started,
     * because nextUrlRecord takes the index modulo the record count, and initRanges must fill
     * pendingRanges before segments request work. dispatchSegments runs while waitingDns is still
     * true, so exactly one segment starts before DNS results arrive. Returns true on every normal
     * path, including pause and cancel; failures leave as exceptions.
     */
    public boolean download(List<ByteRange> list) throws BaseException, InterruptedException {
        String message = decrypt_string.decrypt(new int[]{4526, 200, 199, 192, 207, 194, 194, 215, 142, 222, 207, 219, 221, 203});
        String tag = decrypt_string.decrypt(new int[]{4819, 128, 182, 180, 190, 182, 189, 167, 151, 186, 160, 163, 178, 167, 176, 187, 182, 161});
        try {
            initUrls();
            initRanges(list);
            dispatchSegments();
            initTimers();
            resolveDns();
            // The connect time is measured around the wait and recorded in the finally block, so
            // it is stored even when the wait throws the first segment's error.
            long currentTimeMillis = System.currentTimeMillis();
            try {
                waitForFirstConnection();
            } finally {
                long connectTime = System.currentTimeMillis() - currentTimeMillis;
                this.downloadInfo.increaseAllConnectTime(connectTime);
                this.downloadInfo.setFirstSpeedTime(connectTime);
            }
            // A pause or cancel during the wait ends the download here, without starting the
            // writer or the speed check.
            if (this.paused || this.canceled) {
                return true;
            }
            // The listener is told the current total length only after a response has arrived,
            // because checkResponse may have changed it.
            this.listener.downloadFromOffset(this.totalLength);
            // The speed check starts only after the first connection, so its first reconnect
            // cannot happen before one full interval has passed from now.
            startSpeedCheck();
            runWriter();
        } finally {
            // Reached on success and on failure alike; calling pause() here stops every remaining
            // segment and closes the pool unless pause or cancel already did, and the dispatcher
            // is released in all cases.
            if (!this.paused && !this.canceled) {
                DownloadLogger.logInfo(tag, message);
                pause();
            }
            this.dispatcher.release();
        }
        return true;
    }

    /**
     * Takes the length from the total bytes, falling back to the expected file length when that is
     * not positive. Saved ranges are copied into pendingRanges in start order, gaps between them
     * are filled, and the current byte count is corrected; with no saved ranges, one range from 0
     * with end -1 (open) is queued instead.
     */
    private void initRanges(List<ByteRange> list) {
        if ((this.totalLength = this.downloadInfo.getTotalBytes()) <= 0L) {
            this.totalLength = this.downloadInfo.getExpectFileLength();
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{36479, 44, 26, 24, 18, 26, 17, 11, 59, 22, 12, 15, 30, 11, 28, 23, 26, 13}), decrypt_string.decrypt(new int[]{58308, 173, 170, 173, 176, 151, 161, 163, 169, 161, 170, 176, 183, 254, 228, 163, 161, 176, 129, 188, 180, 161, 167, 176, 130, 173, 168, 161, 136, 161, 170, 163, 176, 172, 228, 249, 228}) + this.totalLength);
        }
        synchronized (this) {
            this.pendingRanges.clear();
            if (list != null && !list.isEmpty()) {
                for (ByteRange byteRange : list) {
                    // Each saved range is copied before insertion, so later trimming changes only
                    // the copies; updateState is false because these ranges are not yet in use.
                    insertRange(this.pendingRanges, new ByteRange(byteRange), false);
                }
                fillRangeGaps(this.pendingRanges);
                fixCurBytes(this.pendingRanges);
            } else {
                insertRange(this.pendingRanges, new ByteRange(0L, -1L), false);
            }
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{49070, 253, 203, 201, 195, 203, 192, 218, 234, 199, 221, 222, 207, 218, 205, 198, 203, 220}), decrypt_string.decrypt(new int[]{1890, 11, 12, 11, 22, 49, 7, 5, 15, 7, 12, 22, 17, 88, 66, 22, 13, 22, 3, 14, 46, 7, 12, 5, 22, 10, 66, 95, 66}) + this.totalLength);
        }
    }

    /**
     * Blocks once on connectLock until checkResponse accepts a response or notifyFinished runs;
     * the check of both responses and finished is made under the same lock, so a notify sent
     * before the wait starts is not lost.
     */
    private void waitForFirstConnection() throws BaseException, InterruptedException {
        synchronized (this.connectLock) {
            if (this.mainResponse == null && this.backupResponse == null && !this.finished) {
                this.connectLock.wait();
            }
        }
        // With no response but a recorded failure, the failure is rethrown; without a failure the
        // method returns and download() goes on with its own checks.
        if (this.mainResponse == null && this.backupResponse == null) {
            BaseException exception = this.failedException;
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * Runs the writer on the calling thread until the buffer pool is closed or the data ends. A
     * StreamClosedException counts as a normal stop; any other error goes through onFatalError,
     * which interrupts segments and closes the pool, before it is rethrown.
     */
    private void runWriter() throws BaseException {
        try {
            this.writer.download(this.bufferPool);
        } catch (StreamClosedException e) {
            // the stream was closed by cancel or pause
        } catch (BaseException e2) {
            DownloadLogger.logError(decrypt_string.decrypt(new int[]{26425, 106, 92, 94, 84, 92, 87, 77, 125, 80, 74, 73, 88, 77, 90, 81, 92, 75}), decrypt_string.decrypt(new int[]{43064, 92, 81, 75, 72, 89, 76, 91, 80, 107, 93, 95, 85, 93, 86, 76, 75, 2, 24, 84, 87, 87, 72, 121, 86, 92, 111, 74, 81, 76, 93, 24, 93, 24, 5, 24}) + e2);
            onFatalError(e2);
            throw e2;
        }
        // After a normal stop, any still-pending ranges are moved into ranges so the downloaded
        // byte count and the progress report cover them too.
        if (!this.paused && !this.canceled) {
            try {
                synchronized (this) {
                    while (!this.pendingRanges.isEmpty()) {
                        ByteRange poll = this.pendingRanges.poll();
                        if (poll == null) {
                            continue;
                        }
                        insertRange(this.ranges, poll, true);
                    }
                    fixCurBytes(this.ranges);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Every segment reached its failure path, so the stored error is rethrown rather than
            // treating the download as complete.
            if (this.allSegmentsFailed && this.failedException != null) {
                DownloadLogger.logError(decrypt_string.decrypt(new int[]{45975, 196, 242, 240, 250, 242, 249, 227, 211, 254, 228, 231, 246, 227, 244, 255, 242, 229}), decrypt_string.decrypt(new int[]{9510, 66, 79, 85, 86, 71, 82, 69, 78, 117, 67, 65, 75, 67, 72, 82, 85, 28, 6, 74, 73, 73, 86, 103, 72, 66, 113, 84, 79, 82, 67, 6, 6, 64, 71, 79, 74, 67, 66, 99, 94, 69, 67, 86, 82, 79, 73, 72, 6, 27, 6}) + this.failedException);
                throw this.failedException;
            }
            // Progress is reported only when the byte count falls short of the total, for example
            // after an early stop.
            if (this.downloadInfo.getCurBytes() != this.downloadInfo.getTotalBytes()) {
                DownloadMonitor.reportDownloadProgress(this.downloadInfo, this.ranges);
            }
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{25470, 45, 27, 25, 19, 27, 16, 10, 58, 23, 13, 14, 31, 10, 29, 22, 27, 12}), decrypt_string.decrypt(new int[]{16421, 65, 76, 86, 85, 68, 81, 70, 77, 118, 64, 66, 72, 64, 75, 81, 86, 31, 31, 65, 74, 82, 75, 73, 74, 68, 65, 5, 67, 76, 75, 76, 86, 77, 64, 65}));
        }
    }

    /**
     * Sums downloaded bytes over the given ranges and stores that sum as the current byte count,
     * capped at a positive total. For example, with a total of 1000, a sum of 1200 and a current
     * count of 800, the sum is capped to 1000 and the count set to 1000. Nothing is written when
     * the count already equals the total or the capped sum.
     */
    private void fixCurBytes(List<ByteRange> list) {
        long downloadedBytes = ByteRange.getDownloadedBytes(list);
        String message = decrypt_string.decrypt(new int[]{18993, 82, 89, 84, 82, 90, 117, 94, 70, 95, 93, 94, 80, 85, 115, 72, 69, 84, 66, 11, 17, 86, 84, 69, 114, 68, 67, 115, 72, 69, 84, 66, 17, 12, 17}) + this.downloadInfo.getCurBytes() + decrypt_string.decrypt(new int[]{49734, 106, 102, 50, 41, 50, 39, 42, 4, 63, 50, 35, 53, 102, 123, 102}) + this.downloadInfo.getTotalBytes() + decrypt_string.decrypt(new int[]{16493, 65, 77, 9, 2, 26, 3, 1, 2, 12, 9, 8, 9, 47, 20, 25, 8, 30, 77, 80, 77}) + downloadedBytes;
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{12694, 197, 243, 241, 251, 243, 248, 226, 210, 255, 229, 230, 247, 226, 245, 254, 243, 228}), message);
        if (downloadedBytes > this.downloadInfo.getTotalBytes() && this.downloadInfo.getTotalBytes() > 0L) {
            downloadedBytes = this.downloadInfo.getTotalBytes();
        }
        if (this.downloadInfo.getCurBytes() != this.downloadInfo.getTotalBytes() && this.downloadInfo.getCurBytes() != downloadedBytes) {
            this.downloadInfo.setCurBytes(downloadedBytes);
        }
    }

    /**
     * Works out how many segments should run and starts new ones until that many exist. With a
     * known length and DNS done, the target is the strategy's thread count capped by length
     * divided by the minimum split size: 10 MB with a 4 MB minimum allows 2, so a thread count of
     * 3 becomes 2. A result of 0 leaves the target at 1.
     */
    private void dispatchSegments() {
        long length = this.totalLength;
        int targetCount = 1;
        int threadCount;
        if (length > 0L && !this.waitingDns) {
            threadCount = this.strategy.getThreadCount();
            int maxCount = (int) (this.totalLength / this.strategy.getMinSplitSize());
            if (threadCount > maxCount) {
                threadCount = maxCount;
            }
        } else {
            threadCount = 1;
        }
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{55548, 175, 153, 155, 145, 153, 146, 136, 184, 149, 143, 140, 157, 136, 159, 148, 153, 142}), decrypt_string.decrypt(new int[]{29822, 26, 23, 13, 14, 31, 10, 29, 22, 44, 27, 31, 26, 42, 22, 12, 27, 31, 26, 68, 94, 10, 17, 10, 31, 18, 50, 27, 16, 25, 10, 22, 94, 67, 94}) + this.totalLength + decrypt_string.decrypt(new int[]{58764, 160, 172, 248, 228, 254, 233, 237, 232, 207, 227, 249, 226, 248, 172, 177, 172}) + threadCount);
        // A thread count of zero or less is ignored, so at least one segment is always the target.
        if (threadCount > 0) {
            targetCount = threadCount;
        }
        synchronized (this) {
            // Checked under the lock on every pass, so a pause or cancel stops segment creation at
            // once; in sequential-write mode only one segment is added per call, and later commits
            // add the rest.
            while (this.segments.size() < targetCount) {
                if (this.paused || this.canceled) {
                    return;
                }
                startSegment(nextUrlRecord());
                if (this.strategy.isSequentialWrite()) {
                    break;
                }
            }
        }
    }

    /**
     * The main URL gets the record flagged true and each non-empty backup URL one flagged false;
     * the strategy's thread count is then set to the record count, so by default one segment runs
     * per record.
     */
    private void initUrls() {
        this.urlRecords.add(new ChunkGroup(this.downloadInfo.getUrl(), true));
        List<String> backUpUrls = this.downloadInfo.getBackUpUrls();
        if (backUpUrls != null) {
            for (String backUpUrl : backUpUrls) {
                if (!TextUtils.isEmpty(backUpUrl)) {
                    this.urlRecords.add(new ChunkGroup(backUpUrl, false));
                }
            }
        }
        this.strategy.setThreadCount(this.urlRecords.size());
    }

    /**
     * The socket timeout drives the stuck check and the connect timeout doubles as the speed-check
     * interval; the stuck check is posted only when the timeout is positive.
     */
    private void initTimers() {
        this.socketTimeout = this.strategy.getSocketTimeout();
        this.speedCheckInterval = this.strategy.getConnectTimeout();
        this.progressRatio = this.strategy.getProgressRatio();
        long delay = this.socketTimeout;
        if (delay > 0) {
            this.dispatcher.postDelayed(this.stuckCheckTask, delay);
        }
    }

    /**
     * Setting lastReconnectTime to now makes checkSpeed wait a full interval before its first
     * reconnect, though the check itself starts with no delay.
     */
    private void startSpeedCheck() {
        if (this.speedCheckInterval > 0L) {
            this.lastReconnectTime = System.currentTimeMillis();
            this.dispatcher.postDelayed(this.speedCheckTask, 0L);
        }
    }

    /**
     * The strategy's retry count selects the DNS mode: zero or less skips resolution, clears
     * waitingDns and starts all segments at once. Otherwise the main URL is resolved with a 2000
     * ms timeout, and backup URLs too when the value is above 2; each result comes back through
     * onResolved.
     */
    private void resolveDns() {
        int retryCount = this.strategy.getRetryCount();
        if (retryCount <= 0) {
            this.waitingDns = false;
            dispatchSegments();
            return;
        }
        DnsResolver resolver = DnsResolver.getInstance();
        resolver.resolve(this.downloadInfo.getUrl(), this, 2000L);
        if (retryCount > 2) {
            List<String> backUpUrls = this.downloadInfo.getBackUpUrls();
            if (backUpUrls != null) {
                for (String backUpUrl : backUpUrls) {
                    if (!TextUtils.isEmpty(backUpUrl)) {
                        resolver.resolve(backUpUrl, this, 2000L);
                    }
                }
            }
        }
    }

    @Override
    public void onResolved(String url, List<InetAddress> addresses) {
        if (!this.paused && !this.canceled) {
            List<ChunkGroup> records = null;
            try {
                records = buildIpRecords(url, addresses);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            synchronized (this) {
                if (records != null) {
                    addResolvedUrls(url, records);
                }
                // The first result clears waitingDns and raises the thread count to the new record
                // count, so dispatchSegments can start one segment per record.
                this.waitingDns = false;
                this.strategy.setThreadCount(this.urlRecords.size());
                Log.i(decrypt_string.decrypt(new int[]{54103, 4, 50, 48, 58, 50, 57, 35, 19, 62, 36, 39, 54, 35, 52, 63, 50, 37}), decrypt_string.decrypt(new int[]{35306, 133, 132, 174, 132, 153, 184, 143, 153, 133, 134, 156, 143, 142, 208, 202, 142, 131, 153, 154, 139, 158, 137, 130, 184, 143, 139, 142, 190, 130, 152, 143, 139, 142}));
                dispatchSegments();
            }
        }
    }

    /**
     * With DNS mode 1 or 3, address records are inserted right after the record of the URL they
     * came from; otherwise, or when that URL is not found, they are appended. For example, records
     * [main, backup] plus two addresses for main in mode 1 give [main, ip1, ip2, backup].
     */
    private void addResolvedUrls(String url, List<ChunkGroup> list) {
        if (this.verboseLog) {
            for (ChunkGroup chunkGroup : list) {
                String message = decrypt_string.decrypt(new int[]{2023, 134, 131, 131, 174, 151, 171, 142, 148, 147, 171, 136, 132, 140, 130, 131, 221, 199, 146, 149, 139, 181, 130, 132, 136, 149, 131, 199, 218, 199}) + chunkGroup;
                Log.i(decrypt_string.decrypt(new int[]{8637, 238, 216, 218, 208, 216, 211, 201, 249, 212, 206, 205, 220, 201, 222, 213, 216, 207}), message);
            }
        }
        int retryCount = this.strategy.getRetryCount();
        if (retryCount == 1 || retryCount == 3) {
            int indexOfUrl = indexOfUrl(url);
            if (indexOfUrl >= 0 && indexOfUrl < this.urlRecords.size()) {
                this.urlRecords.addAll(indexOfUrl + 1, list);
                return;
            }
        }
        this.urlRecords.addAll(list);
    }

    /**
     * Linear search by URL string; returns the first match or -1 when none exists.
     */
    private int indexOfUrl(String url) {
        int size = this.urlRecords.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(this.urlRecords.get(i).url, url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds one record per address with a non-empty host address, grouped by the record's
     * pathPrefix in first-seen order, then interleaves the groups. Groups A:[a1, a2] and B:[b1]
     * give [a1, b1, a2]. Returns null for a null or empty list, or when no address has a usable
     * host address.
     */
    private List<ChunkGroup> buildIpRecords(String url, List<InetAddress> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            Map groups = new LinkedHashMap<>();
            int count = 0;
            for (InetAddress address : addresses) {
                if (address != null) {
                    String hostAddress = address.getHostAddress();
                    if (!TextUtils.isEmpty(hostAddress)) {
                        if (this.verboseLog) {
                            String message = decrypt_string.decrypt(new int[]{46239, 240, 241, 219, 241, 236, 205, 250, 236, 240, 243, 233, 250, 251, 165, 191, 246, 239, 191, 162, 191}) + hostAddress;
                            Log.i(decrypt_string.decrypt(new int[]{51958, 165, 147, 145, 155, 147, 152, 130, 178, 159, 133, 134, 151, 130, 149, 158, 147, 132}), message);
                        }
                        ChunkGroup chunkGroup = new ChunkGroup(url, hostAddress);
                        LinkedList linkedList = (LinkedList) groups.get(chunkGroup.pathPrefix);
                        if (linkedList == null) {
                            linkedList = new LinkedList<>();
                            groups.put(chunkGroup.pathPrefix, linkedList);
                        }
                        linkedList.add(chunkGroup);
                        count++;
                    }
                }
            }
            // Each pass takes the first record of every non-empty group; the loop ends when all
            // records are taken or a pass finds nothing left.
            if (count > 0) {
                List<ChunkGroup> result = new ArrayList<>();
                boolean added;
                // take one record from each group in turn
                do {
                    added = false;
                    for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                        LinkedList linkedList = (LinkedList) entry.getValue();
                        if (linkedList != null && !linkedList.isEmpty()) {
                            result.add((ChunkGroup) linkedList.pollFirst());
                            count--;
                            added = true;
                        }
                    }
                } while (count > 0 && added);
                return result;
            }
        }
        return null;
    }

    /**
     * Picks the record at urlIndex modulo the record count; for example 3 records and urlIndex 4
     * give index 1. Without splitting the cursor never moves, so every segment gets the same
     * record.
     */
    private ChunkGroup nextUrlRecord() {
        synchronized (this) {
            int index = this.urlIndex % this.urlRecords.size();
            if (this.strategy.isSplitEnabled()) {
                this.urlIndex++;
            }
            return this.urlRecords.get(index);
        }
    }

    /**
     * Inserts after every range whose start is less than or equal to the new start, so the list
     * stays sorted and equal starts keep arrival order. For starts [0, 100, 200], a new start of
     * 100 goes to index 2. With updateState, the range's state is set to the list size before the
     * insert.
     */
    private void insertRange(List<ByteRange> list, ByteRange byteRange, boolean updateState) {
        long start = byteRange.getStart();
        int size = list.size();
        int i;
        for (i = 0; i < size && start >= list.get(i).getStart(); i++) {
        }
        list.add(i, byteRange);
        if (updateState) {
            byteRange.setState(size);
        }
    }

    /**
     * Expects a non-empty list. Adds a range from 0 when the first one starts later, stretches
     * each range's end up to the byte before the next range's start, and opens the last range (end
     * -1) when the total is unknown or its end falls short of the last byte. For example, [0-99]
     * followed by a range at 200 becomes [0-199].
     */
    private void fillRangeGaps(List<ByteRange> list) {
        ByteRange byteRange = list.get(0);
        long start = byteRange.getStart();
        String tag = decrypt_string.decrypt(new int[]{30766, 125, 75, 73, 67, 75, 64, 90, 106, 71, 93, 94, 79, 90, 77, 70, 75, 92});
        if (start > 0L) {
            ByteRange byteRange2 = new ByteRange(0L, start - 1L);
            Log.w(tag, decrypt_string.decrypt(new int[]{25162, 44, 35, 50, 25, 47, 45, 39, 47, 36, 62, 57, 6, 37, 41, 33, 47, 46, 112, 106, 44, 35, 56, 57, 62, 106, 119, 106}) + byteRange + decrypt_string.decrypt(new int[]{41306, 118, 122, 59, 62, 62, 122, 52, 63, 45, 122, 60, 51, 40, 41, 46, 122, 103, 122}) + byteRange2);
            // Inserted with updateState true, and because its start is 0 it lands at the front
            // before the gap loop runs.
            insertRange(list, byteRange2, true);
        }
        Iterator<ByteRange> it = list.iterator();
        if (it.hasNext()) {
            ByteRange next = it.next();
            while (it.hasNext()) {
                ByteRange next2 = it.next();
                if (next.getEnd() < next2.getStart() - 1L) {
                    DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{5405, 123, 116, 101, 78, 120, 122, 112, 120, 115, 105, 39, 61, 110, 120, 122, 112, 120, 115, 105, 61, 32, 61}) + next + decrypt_string.decrypt(new int[]{30296, 116, 120, 54, 61, 47, 120, 61, 54, 60, 120, 101, 120}) + (next2.getStart() - 1L));
                    next.setEnd(next2.getStart() - 1L);
                }
                next = next2;
            }
        }
        ByteRange byteRange3 = list.get(list.size() - 1);
        long totalBytes = this.downloadInfo.getTotalBytes();
        if (totalBytes <= 0L || byteRange3.getEnd() != -1L && byteRange3.getEnd() < totalBytes - 1L) {
            DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{36177, 55, 56, 41, 2, 52, 54, 60, 52, 63, 37, 107, 113, 61, 48, 34, 37, 113, 34, 52, 54, 60, 52, 63, 37, 113, 108, 113}) + byteRange3 + decrypt_string.decrypt(new int[]{63910, 138, 134, 200, 195, 209, 134, 195, 200, 194, 155, 139, 151}));
            byteRange3.setEnd(-1L);
        }
    }

    /**
     * The new segment's index is the current segment count; it is added to the list before
     * submission and given its future from the shared chunk executor.
     */
    private void startSegment(ChunkGroup chunkGroup) {
        RangeSegment rangeSegment = new RangeSegment(this.downloadInfo, this, this.bufferPool, chunkGroup, this.segments.size());
        this.segments.add(rangeSegment);
        rangeSegment.setFuture(DownloaderManager.getChunkThreadExecutor().submit(rangeSegment));
    }

    @Override
    public void onSegmentStart(RangeSegment rangeSegment) {
        if (this.verboseLog) {
            String message = decrypt_string.decrypt(new int[]{34155, 4, 5, 57, 14, 10, 15, 14, 25, 57, 30, 5, 71, 75, 31, 3, 25, 14, 10, 15, 34, 5, 15, 14, 19, 75, 86, 75}) + rangeSegment.index;
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{50628, 151, 161, 163, 169, 161, 170, 176, 128, 173, 183, 180, 165, 176, 167, 172, 161, 182}), message);
        }
    }

    @Override
    public ByteRange requestRange(RangeSegment rangeSegment, ChunkGroup chunkGroup) {
        if (!this.canceled && !this.paused) {
            synchronized (this) {
                ByteRange range = obtainRange(rangeSegment, chunkGroup);
                if (range != null) {
                    range.incRef();
                    if (range.getRefCount() > 1) {
                        return new ByteRange(range);
                    }
                }
                return range;
            }
        }
        return null;
    }

    @Override
    public void releaseRange(RangeSegment rangeSegment, ByteRange byteRange) {
        synchronized (this) {
            byteRange.decRef();
        }
    }

    /**
     * Must run under this object's lock. Takes work in this order: saved ranges from
     * pendingRanges, then a new range split from the largest free area, then a range already being
     * worked on through waitForRange. Each saved range enters ranges even when it is already
     * complete, but is returned only when bytes remain or the length is unknown.
     */
    private ByteRange obtainRange(RangeSegment rangeSegment, ChunkGroup chunkGroup) {
        while (!this.pendingRanges.isEmpty()) {
            ByteRange poll = this.pendingRanges.poll();
            if (poll == null) {
                continue;
            }
            insertRange(this.ranges, poll, true);
            if (remainingBytes(poll) > 0L || this.totalLength <= 0L) {
                return poll;
            }
        }
        // Empty, unowned ranges already passed over by an earlier range are dropped first, so
        // allocateRange does not treat their space as free.
        removeOverlappedRanges();
        ByteRange allocated = allocateRange(rangeSegment, chunkGroup);
        if (allocated != null && remainingBytes(allocated) > 0L) {
            insertRange(this.ranges, allocated, true);
            return allocated;
        }
        ByteRange waited = waitForRange();
        if (waited != null) {
            return waited;
        }
        return null;
    }

    @Override
    public void commitRange(RangeSegment rangeSegment, ByteRange byteRange, ChunkGroup chunkGroup, HttpResponse response) throws BaseException, ResetDownloadException {
        synchronized (this) {
            if (this.canceled || this.paused) {
                throw new StreamClosedException(decrypt_string.decrypt(new int[]{32387, 224, 236, 237, 237, 230, 224, 247, 230, 231}));
            }
            checkResponse(rangeSegment, byteRange, chunkGroup, response);
            rangeSegment.setBusy(false);
            if (this.totalLength <= 0L) {
                if ((this.totalLength = this.downloadInfo.getTotalBytes()) <= 0L) {
                    this.totalLength = response.getTotalLength();
                }
                dispatchSegments();
            } else if (this.strategy.isSequentialWrite()) {
                dispatchSegments();
            }
        }
    }

    @Override
    public void validateRangeListener(RangeSegment rangeSegment, ByteRange byteRange) throws BaseException {
        synchronized (this) {
            applyRange(rangeSegment, byteRange);
        }
    }

    @Override
    public void unassignRange(RangeSegment rangeSegment, ByteRange byteRange) {
        synchronized (this) {
            if (byteRange.currentSegment == rangeSegment) {
                DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{24967, 212, 226, 224, 234, 226, 233, 243, 195, 238, 244, 247, 230, 243, 228, 239, 226, 245}), decrypt_string.decrypt(new int[]{52791, 66, 89, 118, 71, 71, 91, 78, 100, 82, 80, 90, 82, 89, 67, 23}) + byteRange);
                byteRange.setCurrentOffset(rangeSegment.getCurrentOffset());
                byteRange.currentSegment = null;
                rangeSegment.clearRange();
            }
        }
    }

    @Override
    public BufferSink obtainOutput(RangeSegment rangeSegment, ByteRange byteRange) throws BaseException {
        synchronized (this) {
            DownloadWriter reader = new DownloadWriter(this.downloadInfo, this.bufferPool, byteRange);
            this.writer.addPending(reader);
            return reader.getChunkStream();
        }
    }

    @Override
    public void onSegmentRetry(RangeSegment rangeSegment, ChunkGroup chunkGroup, ByteRange byteRange, BaseException e, int retryCount, int maxRetryCount) {
        boolean networkError = DownloadUtils.isNetworkError(e);
        int errorCode = e.getErrorCode();
        if (errorCode == 1047 || errorCode == 1074 || errorCode == 1055 || networkError || retryCount >= maxRetryCount) {
            switchUrl(rangeSegment);
        }
    }

    @Override
    public void onSegmentFailed(RangeSegment rangeSegment, ChunkGroup chunkGroup, ByteRange byteRange, BaseException exception) {
        synchronized (this) {
            DownloadLogger.logError(decrypt_string.decrypt(new int[]{8250, 105, 95, 93, 87, 95, 84, 78, 126, 83, 73, 74, 91, 78, 89, 82, 95, 72}), decrypt_string.decrypt(new int[]{16785, 254, 255, 194, 244, 246, 252, 244, 255, 229, 215, 240, 248, 253, 244, 245, 171, 177, 226, 244, 246, 252, 244, 255, 229, 177, 172, 177}) + byteRange + decrypt_string.decrypt(new int[]{1499, 247, 251, 190, 251, 230, 251}) + exception);
            rangeSegment.setBusy(true);
            if (rangeSegment.index == 0) {
                this.failedException = exception;
            }
            if (allSegmentsPaused()) {
                if (this.failedException == null) {
                    this.failedException = exception;
                }
                this.allSegmentsFailed = true;
                onFatalError(this.failedException);
            }
        }
    }

    @Override
    public void onSegmentFinished(RangeSegment rangeSegment) {
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{45854, 77, 123, 121, 115, 123, 112, 106, 90, 119, 109, 110, 127, 106, 125, 118, 123, 108}), decrypt_string.decrypt(new int[]{47690, 37, 36, 24, 47, 43, 46, 47, 56, 15, 50, 35, 62, 112, 106, 62, 34, 56, 47, 43, 46, 3, 36, 46, 47, 50, 106, 119, 106}) + rangeSegment.index);
        synchronized (this) {
            rangeSegment.setFinished(true);
            this.segments.remove(rangeSegment);
            removeOverlappedRanges();
            if (this.segments.isEmpty()) {
                notifyFinished();
            } else if (isAllContentDownloaded()) {
                Log.i(decrypt_string.decrypt(new int[]{13500, 239, 217, 219, 209, 217, 210, 200, 248, 213, 207, 204, 221, 200, 223, 212, 217, 206}), decrypt_string.decrypt(new int[]{15096, 151, 150, 170, 157, 153, 156, 157, 138, 189, 128, 145, 140, 194, 216, 153, 148, 148, 187, 151, 150, 140, 157, 150, 140, 188, 151, 143, 150, 148, 151, 153, 156, 157, 156}));
                for (RangeSegment rangeSegment2 : this.segments) {
                    rangeSegment2.interrupt();
                }
                notifyFinished();
            }
        }
    }

    /**
     * Closing the buffer pool before interrupting segments ends the writer's loop, so runWriter
     * returns even while segments are still blocked.
     */
    private void onFatalError(BaseException baseException) {
        DownloadLogger.logError(decrypt_string.decrypt(new int[]{57112, 75, 125, 127, 117, 125, 118, 108, 92, 113, 107, 104, 121, 108, 123, 112, 125, 106}), decrypt_string.decrypt(new int[]{25116, 115, 114, 89, 110, 110, 115, 110, 48, 60, 121, 60, 33, 60}) + baseException);
        this.failedException = baseException;
        this.bufferPool.close();
        synchronized (this) {
            for (RangeSegment rangeSegment : this.segments) {
                rangeSegment.interrupt();
            }
        }
    }

    /**
     * Closing the pool lets the writer drain and return; setting finished under connectLock wakes
     * a thread still waiting for its first connection.
     */
    private void notifyFinished() {
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{39474, 97, 87, 85, 95, 87, 92, 70, 118, 91, 65, 66, 83, 70, 81, 90, 87, 64}), decrypt_string.decrypt(new int[]{40387, 172, 173, 128, 172, 174, 179, 175, 166, 183, 166}));
        this.bufferPool.close();
        synchronized (this.connectLock) {
            this.finished = true;
            this.connectLock.notify();
        }
    }

    /**
     * Returns true for an empty list, so the last failing segment after all others have been
     * removed also counts as all paused.
     */
    private boolean allSegmentsPaused() {
        for (RangeSegment rangeSegment : this.segments) {
            if (!rangeSegment.isPaused()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when no other record qualifies; otherwise returns whatever assignUrl reports
     * for the chosen record.
     */
    private boolean switchUrl(RangeSegment rangeSegment) {
        synchronized (this) {
            ChunkGroup chunkGroup = pickUrlRecord(rangeSegment);
            if (chunkGroup == null) {
                return false;
            }
            return rangeSegment.assignUrl(chunkGroup);
        }
    }

    /**
     * Skips the segment's own group and paused groups. The first remaining record is the fallback,
     * and the scan stops at the first one with no segments. With splitting enabled, that idle
     * record wins; if none exists and the split is fixed, null is returned. In every other case
     * the fallback is returned, which may already have segments.
     */
    private ChunkGroup pickUrlRecord(RangeSegment rangeSegment) {
        Iterator<ChunkGroup> it = this.urlRecords.iterator();
        ChunkGroup fallback = null;
        ChunkGroup idle;
        while (true) {
            if (!it.hasNext()) {
                idle = null;
                break;
            }
            idle = it.next();
            if (idle == rangeSegment.group || idle.isPaused()) {
                continue;
            }
            if (fallback == null) {
                fallback = idle;
            }
            if (idle.segmentCount() <= 0) {
                break;
            }
        }
        if (this.strategy.isSplitEnabled()) {
            if (idle != null) {
                return idle;
            }
            if (this.strategy.isSplitFixed()) {
                return null;
            }
        }
        return fallback;
    }

    /**
     * Rejects a response when another segment owns the range (code 1) or the segment's position
     * differs from the range's progress (code 5). A response that is not partial content fails
     * with 1004 when resuming past byte 0, and otherwise is accepted only if successful. The first
     * response from a single record wakes the waiter and sets range ends; backup responses must
     * first match the earlier response.
     */
    private void checkResponse(RangeSegment rangeSegment, ByteRange byteRange, ChunkGroup chunkGroup, HttpResponse response) throws BaseException, ResetDownloadException {
        RangeSegment owner = byteRange.currentSegment;
        if (owner != null && owner != rangeSegment) {
            throw new SegmentException(1, decrypt_string.decrypt(new int[]{39237, 54, 32, 34, 40, 32, 43, 49, 101, 36, 41, 55, 32, 36, 33, 60, 101, 45, 36, 54, 101, 36, 43, 101, 42, 50, 43, 32, 55}));
        }
        if (rangeSegment.getPosition() != byteRange.getProgress()) {
            throw new SegmentException(5, decrypt_string.decrypt(new int[]{60202, 75, 90, 90, 70, 83, 121, 79, 77, 71, 79, 68, 94}));
        }
        if (!response.isPartialContent()) {
            if (byteRange.getProgress() > 0L) {
                throw new HttpStatusException(1004, response.responseCode, decrypt_string.decrypt(new int[]{3724, 189, 182, 172, 254, 233, 255, 252, 227, 226, 255, 233, 172, 239, 227, 232, 233, 172, 233, 254, 254, 227, 254, 172, 182, 172}) + response.responseCode + decrypt_string.decrypt(new int[]{9790, 30, 77, 91, 89, 83, 91, 80, 74, 3}) + byteRange);
            }
            DownloadLogger.logError(decrypt_string.decrypt(new int[]{50467, 112, 70, 68, 78, 70, 77, 87, 103, 74, 80, 83, 66, 87, 64, 75, 70, 81}), decrypt_string.decrypt(new int[]{36266, 218, 203, 216, 217, 207, 226, 222, 222, 218, 248, 207, 217, 218, 197, 196, 217, 207, 144, 138, 217, 207, 205, 199, 207, 196, 222, 132, 205, 207, 222, 233, 223, 216, 216, 207, 196, 222, 229, 204, 204, 217, 207, 222, 248, 207, 203, 206, 138, 151, 138}) + byteRange.getProgress());
            if (!response.isSuccessful()) {
                throw new HttpStatusException(1004, response.responseCode, decrypt_string.decrypt(new int[]{5066, 248, 240, 234, 184, 175, 185, 186, 165, 164, 185, 175, 234, 169, 165, 174, 175, 234, 175, 184, 184, 165, 184, 234, 240, 234}) + response.responseCode + decrypt_string.decrypt(new int[]{37611, 203, 152, 142, 140, 134, 142, 133, 159, 214}) + byteRange);
            }
        }
        if (chunkGroup.single) {
            if (this.mainResponse == null) {
                // The first response from a single record is stored, the waiter is woken, and the
                // listener receives the connection and the starting offset; later responses from
                // such records skip this block.
                this.mainResponse = response;
                synchronized (this.connectLock) {
                    this.connectLock.notify();
                }
                TaskCallback progressListener = this.listener;
                if (progressListener != null) {
                    progressListener.handleResponse(chunkGroup.url, response.connection, byteRange.getProgress());
                }
                long contentLength = response.getTotalLength();
                // With a content length of 1000, every range whose end is not positive or is past
                // 999 gets end 999; a range ending at 500 keeps its end.
                if (contentLength > 0L) {
                    for (ByteRange byteRange2 : this.ranges) {
                        if (byteRange2.getEnd() > 0L && byteRange2.getEnd() <= contentLength - 1L) {
                            continue;
                        }
                        byteRange2.setEnd(contentLength - 1L);
                    }
                }
            }
        } else {
            // Backup responses must agree in length and ETag with the earlier response; only the
            // first one is stored, and it sets the total bytes when none are known yet.
            checkResponseConsistency(response);
            if (this.backupResponse == null) {
                this.backupResponse = response;
                if (this.downloadInfo.getTotalBytes() <= 0L) {
                    long contentLength = response.getTotalLength();
                    DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{38986, 25, 47, 45, 39, 47, 36, 62, 14, 35, 57, 58, 43, 62, 41, 34, 47, 56}), decrypt_string.decrypt(new int[]{48573, 222, 213, 216, 222, 214, 238, 216, 218, 208, 216, 211, 201, 245, 201, 201, 205, 239, 216, 206, 205, 210, 211, 206, 216, 135, 209, 216, 211, 128}) + contentLength + decrypt_string.decrypt(new int[]{24799, 243, 170, 173, 179, 226}) + chunkGroup.url);
                    this.downloadInfo.setTotalBytes(contentLength);
                }
                synchronized (this.connectLock) {
                    this.connectLock.notify();
                }
            }
        }
    }

    /**
     * Gives a range to the segment after checking ownership and position, then trims neighbours so
     * ranges do not overlap: earlier ranges are cut to end before this start, and this range is
     * cut to end before the next range that holds data or has an owner. Every rejection throws a
     * SegmentException whose code tells the reason.
     */
    private void applyRange(RangeSegment rangeSegment, ByteRange byteRange) throws SegmentException {
        String message = decrypt_string.decrypt(new int[]{2348, 77, 92, 92, 64, 85, 127, 73, 75, 65, 73, 66, 88, 22, 12, 95, 88, 77, 94, 88, 12}) + byteRange;
        String tag = decrypt_string.decrypt(new int[]{21320, 27, 45, 47, 37, 45, 38, 60, 12, 33, 59, 56, 41, 60, 43, 32, 45, 58});
        DownloadLogger.logInfo(tag, message);
        RangeSegment owner = byteRange.currentSegment;
        String prefix = decrypt_string.decrypt(new int[]{56011, 170, 187, 187, 167, 178, 152, 174, 172, 166, 174, 165, 191, 241, 235});
        // A second validation by the current owner changes nothing.
        if (owner == rangeSegment) {
            DownloadLogger.logInfo(tag, prefix + rangeSegment + decrypt_string.decrypt(new int[]{57539, 227, 170, 176, 227, 162, 175, 177, 166, 162, 167, 186, 227, 183, 171, 166, 227, 172, 180, 173, 166, 177, 227, 172, 165, 227}) + byteRange);
            return;
        }
        if (byteRange.currentSegment != null) {
            DownloadLogger.logError(tag, prefix + byteRange + decrypt_string.decrypt(new int[]{26915, 3, 74, 80, 3, 66, 79, 81, 70, 66, 71, 90, 3, 75, 66, 80, 3, 66, 77, 3, 76, 84, 77, 70, 81, 25}) + byteRange.currentSegment);
            throw new SegmentException(1, decrypt_string.decrypt(new int[]{8687, 156, 138, 136, 130, 138, 129, 155, 207, 142, 131, 157, 138, 142, 139, 150, 207, 135, 142, 156, 207, 142, 129, 207, 128, 152, 129, 138, 157}));
        }
        if (rangeSegment.getPosition() != byteRange.getProgress()) {
            throw new SegmentException(5, decrypt_string.decrypt(new int[]{11517, 156, 141, 141, 145, 132, 174, 152, 154, 144, 152, 147, 137}));
        }
        long start = byteRange.getStart();
        // Only a range in the list that starts at exactly this start can be taken; with no such
        // range, the code after this block throws code 2.
        int findRangeIndex = findRangeIndex(start);
        if (findRangeIndex != -1) {
            ByteRange byteRange2 = this.ranges.get(findRangeIndex);
            if (byteRange2 != null) {
                // A different object means the segment holds a copy from requestRange; it may
                // replace the stored range only if bytes remain and the stored one is unowned, or
                // has under 512 KiB left, was started more than 1000 ms before this segment, and
                // is ahead by less than half its remaining bytes.
                if (byteRange2 != byteRange) {
                    boolean replaced;
                    if (byteRange2.getStart() == byteRange.getStart()) {
                        long remaining = remainingBytes(byteRange2);
                        if (remaining > 0L) {
                            RangeSegment otherSegment = byteRange2.currentSegment;
                            // take over the same range from a segment that started earlier and progresses slowly
                            if (otherSegment == null
                                    || remaining < 524288L && (rangeSegment.startTime - otherSegment.startTime > 1000L && byteRange2.getProgress() - byteRange.getProgress() < remaining / 2L)) {
                                // The slower owner is cancelled, and the copy takes over the end
                                // and reference count before replacing the original in ranges. For
                                // example, with 400000 bytes left and the owner 1000 bytes ahead,
                                // 1000 is below 200000, so the copy wins.
                                if (otherSegment != null) {
                                    Log.i(tag, decrypt_string.decrypt(new int[]{4852, 149, 132, 132, 152, 141, 167, 145, 147, 153, 145, 154, 128, 184, 155, 151, 159, 145, 144, 206, 212, 156, 149, 135, 212, 135, 149, 153, 145, 212, 135, 145, 147, 153, 145, 154, 128, 216, 149, 154, 144, 212, 155, 131, 154, 145, 134, 212, 128, 155, 155, 212, 135, 152, 155, 131, 216, 212, 135, 145, 147, 153, 145, 154, 128, 189, 154, 184, 157, 135, 128, 212, 201, 212}) + byteRange2);
                                    otherSegment.cancel(true);
                                } else {
                                    Log.i(tag, decrypt_string.decrypt(new int[]{18364, 221, 204, 204, 208, 197, 239, 217, 219, 209, 217, 210, 200, 240, 211, 223, 215, 217, 216, 134, 156, 212, 221, 207, 156, 207, 221, 209, 217, 156, 207, 217, 219, 209, 217, 210, 200, 156, 221, 210, 216, 156, 210, 211, 156, 211, 203, 210, 217, 206, 144, 156, 207, 217, 219, 209, 217, 210, 200, 245, 210, 240, 213, 207, 200, 156, 129, 156}) + byteRange2);
                                }
                                byteRange.setEnd(byteRange2.getEnd());
                                byteRange.setRefCount(byteRange2.getRefCount());
                                this.ranges.set(findRangeIndex, byteRange);
                                replaced = true;
                            } else {
                                Log.i(tag, decrypt_string.decrypt(new int[]{36493, 236, 253, 253, 225, 244, 222, 232, 234, 224, 232, 227, 249, 193, 226, 238, 230, 232, 233, 183, 173, 229, 236, 254, 173, 254, 236, 224, 232, 173, 254, 232, 234, 224, 232, 227, 249, 161, 173, 239, 248, 249, 173, 226, 250, 227, 232, 255, 173, 228, 254, 173, 227, 226, 255, 224, 236, 225, 161, 173, 236, 239, 226, 255, 249, 163, 173, 254, 232, 234, 224, 232, 227, 249, 196, 227, 193, 228, 254, 249, 173, 176, 173}) + byteRange2);
                                replaced = false;
                            }
                        } else {
                            replaced = false;
                        }
                    } else {
                        replaced = false;
                    }
                    // The range is already held elsewhere and cannot be taken over, so the segment
                    // is rejected with code 2.
                    if (!replaced) {
                        DownloadLogger.logError(tag, prefix + byteRange + decrypt_string.decrypt(new int[]{1476, 228, 170, 171, 176, 228, 161, 188, 173, 183, 176, 229, 228, 166, 177, 176, 228, 172, 165, 183, 228, 165, 170, 171, 176, 172, 161, 182, 228, 183, 165, 169, 161, 228, 183, 161, 163, 169, 161, 170, 176, 232, 228, 183, 161, 163, 169, 161, 170, 176, 141, 170, 136, 173, 183, 176, 228, 249, 228}) + byteRange2);
                        throw new SegmentException(2, decrypt_string.decrypt(new int[]{55712, 211, 197, 199, 205, 197, 206, 212, 128, 206, 207, 212, 128, 197, 216, 201, 211, 212, 140, 128, 194, 213, 212, 128, 200, 193, 211, 128, 193, 206, 207, 212, 200, 197, 210, 128, 211, 193, 205, 197, 128, 211, 197, 199, 205, 197, 206, 212}));
                    }
                }
                long downloadedLength = byteRange.getDownloadedLength();
                // shrink the ranges before this one so they end where this one starts
                for (int i = findRangeIndex - 1; i >= 0; i--) {
                    ByteRange byteRange3 = this.ranges.get(i);
                    long end = byteRange3.getEnd();
                    // Only earlier ranges that are open-ended or reach into this start need
                    // cutting; those already ending before it are passed over and the scan goes
                    // on.
                    if (end <= 0L || end >= start) {
                        // This range has no data yet while an earlier range has already written
                        // past its start, so the bytes are covered: this range is removed and code
                        // 3 is thrown.
                        if (downloadedLength <= 0L && byteRange3.getProgress() > start) {
                            DownloadLogger.logError(tag, decrypt_string.decrypt(new int[]{2231, 214, 199, 199, 219, 206, 228, 210, 208, 218, 210, 217, 195, 141, 199, 197, 210, 193, 144, 196, 151, 212, 194, 197, 197, 210, 217, 195, 151, 223, 214, 196, 151, 216, 193, 210, 197, 151, 195, 223, 222, 196, 151, 196, 195, 214, 197, 195, 155, 151, 199, 197, 210, 193, 151, 138, 151}) + byteRange3 + decrypt_string.decrypt(new int[]{11819, 7, 11, 88, 78, 76, 70, 78, 69, 95, 11, 22, 11}) + byteRange);
                            this.ranges.remove(byteRange);
                            throw new SegmentException(3, decrypt_string.decrypt(new int[]{43840, 48, 50, 37, 54, 96, 47, 54, 37, 50, 51, 52, 37, 48}));
                        }
                        // When the earlier range is in use, its segment must agree to stop at
                        // start - 1 first; a refusal throws code 4, and after success the scan
                        // stops there.
                        if (byteRange3.currentSegment != null) {
                            RangeSegment previousSegment = byteRange3.currentSegment;
                            long newEnd = start - 1L;
                            if (!previousSegment.shrinkTo(newEnd)) {
                                DownloadLogger.logError(tag, decrypt_string.decrypt(new int[]{38945, 64, 81, 81, 77, 88, 114, 68, 70, 76, 68, 79, 85, 27, 1, 64, 69, 75, 84, 82, 85, 114, 68, 70, 76, 68, 79, 85, 100, 79, 69, 110, 71, 71, 82, 68, 85, 1, 71, 72, 77, 68, 69, 13, 1, 81, 83, 68, 87, 1, 28, 1}) + byteRange3);
                                throw new SegmentException(4, decrypt_string.decrypt(new int[]{2671, 31, 29, 10, 25, 79, 10, 1, 11, 79, 14, 11, 5, 26, 28, 27, 79, 9, 14, 6, 3}));
                            }
                            byteRange3.setEnd(newEnd);
                            DownloadLogger.logInfo(tag, decrypt_string.decrypt(new int[]{37392, 113, 96, 96, 124, 105, 67, 117, 119, 125, 117, 126, 100, 42, 48, 113, 116, 122, 101, 99, 100, 67, 117, 119, 125, 117, 126, 100, 85, 126, 116, 95, 118, 118, 99, 117, 100, 48, 99, 101, 115, 115, 117, 117, 116, 60, 48, 96, 98, 117, 102, 48, 45, 48}) + byteRange3);
                            break;
                        }
                        // An unowned earlier range is simply cut; once a cut range holds data the
                        // scan stops, otherwise it keeps walking backwards to cut older ranges
                        // too.
                        byteRange3.setEnd(start - 1L);
                        DownloadLogger.logInfo(tag, decrypt_string.decrypt(new int[]{65232, 177, 160, 160, 188, 169, 131, 181, 183, 189, 181, 190, 164, 234, 240, 160, 162, 181, 166, 240, 163, 181, 164, 240, 181, 190, 180, 252, 240, 160, 162, 181, 166, 240, 237, 240}) + byteRange3);
                        if (byteRange3.getDownloadedLength() > 0L) {
                            Log.d(tag, decrypt_string.decrypt(new int[]{59707, 90, 75, 75, 87, 66, 104, 94, 92, 86, 94, 85, 79, 119, 84, 88, 80, 94, 95, 1, 74, 27, 89, 73, 94, 90, 80}));
                            break;
                        }
                    }
                }
                // end this range before the next range that is in use
                int i = findRangeIndex + 1;
                int size = this.ranges.size();
                // Empty, unowned later ranges are ignored; the first later range in use caps this
                // range's end at the byte before its start when needed, and the scan stops there.
                while (i < size) {
                    ByteRange byteRange4 = this.ranges.get(i);
                    if (byteRange4.getDownloadedLength() <= 0L && byteRange4.currentSegment == null) {
                        i++;
                        continue;
                    }
                    long end = byteRange.getEnd();
                    long nextStart = byteRange4.getStart();
                    if (end <= 0L || end >= nextStart) {
                        long newEnd = nextStart - 1L;
                        byteRange.setEnd(newEnd);
                        DownloadLogger.logInfo(tag, decrypt_string.decrypt(new int[]{49288, 233, 248, 248, 228, 241, 219, 237, 239, 229, 237, 230, 252, 178, 168, 251, 237, 239, 229, 237, 230, 252, 168, 251, 237, 252, 168, 237, 230, 236, 178}) + newEnd + decrypt_string.decrypt(new int[]{63526, 10, 6, 74, 71, 82, 67, 84, 6, 27, 6}) + byteRange4);
                    }
                    Log.d(tag, decrypt_string.decrypt(new int[]{37155, 66, 83, 83, 79, 90, 112, 70, 68, 78, 70, 77, 87, 111, 76, 64, 72, 70, 71, 25, 3, 65, 81, 70, 66, 72, 3, 17}));
                    break;
                }
                long end = byteRange.getEnd();
                // After trimming, a start or progress past a positive end means there is nothing
                // left to fetch, so code 6 is thrown.
                if (end > 0L && (start > end || byteRange.getProgress() > end)) {
                    throw new SegmentException(6, prefix + byteRange);
                }
                // Ownership is taken only after all checks and trimming have passed, so every
                // exception above leaves the range without an owner change.
                byteRange.currentSegment = rangeSegment;
                DownloadLogger.logInfo(tag, decrypt_string.decrypt(new int[]{10432, 161, 176, 176, 172, 185, 147, 165, 167, 173, 165, 174, 180, 250, 224, 143, 139, 224}) + byteRange);
                return;
            }
        }
        // Reached when no range in the list starts at this range's start.
        DownloadLogger.logError(tag, prefix + byteRange + decrypt_string.decrypt(new int[]{41577, 73, 7, 6, 29, 73, 12, 17, 0, 26, 29, 72, 73, 26, 12, 14, 4, 12, 7, 29, 32, 7, 13, 12, 17, 73, 84, 73}) + findRangeIndex);
        throw new SegmentException(2, decrypt_string.decrypt(new int[]{45239, 196, 210, 208, 218, 210, 217, 195, 151, 217, 216, 195, 151, 210, 207, 222, 196, 195}));
    }

    /**
     * Compares a backup response with the main response, or with the first backup when there is no
     * main; the very first response passes. A length mismatch is fatal only when both lengths are
     * positive, and an ETag mismatch only when both are non-empty and differ ignoring case; other
     * mismatches are logged only.
     */
    private void checkResponseConsistency(HttpResponse response) throws BaseException {
        HttpResponse previous = this.mainResponse;
        if (previous == null) {
            previous = this.backupResponse;
            if (previous == null) {
                return;
            }
        }
        long length = response.getTotalLength();
        long previousLength = previous.getTotalLength();
        String tag = decrypt_string.decrypt(new int[]{5456, 3, 53, 55, 61, 53, 62, 36, 20, 57, 35, 32, 49, 36, 51, 56, 53, 34});
        if (length != previousLength) {
            String message = decrypt_string.decrypt(new int[]{8881, 197, 222, 197, 208, 221, 145, 221, 212, 223, 145, 223, 222, 197, 145, 212, 192, 196, 208, 221, 194, 157, 221, 212, 223, 140}) + length
                    + decrypt_string.decrypt(new int[]{61206, 58, 101, 90, 115, 120, 43}) + previousLength
                    + decrypt_string.decrypt(new int[]{48936, 4, 75, 71, 76, 77, 21}) + response.responseCode
                    + decrypt_string.decrypt(new int[]{15726, 66, 29, 45, 1, 10, 11, 83}) + previous.responseCode
                    + decrypt_string.decrypt(new int[]{60789, 89, 7, 20, 27, 18, 16, 72}) + response.getContentRange()
                    + decrypt_string.decrypt(new int[]{64540, 48, 111, 78, 125, 114, 123, 121, 60, 33, 60}) + previous.getContentRange()
                    + decrypt_string.decrypt(new int[]{42968, 244, 173, 170, 180, 248, 229, 248}) + response.url
                    + decrypt_string.decrypt(new int[]{51250, 30, 65, 103, 64, 94, 15}) + previous.url;
            DownloadLogger.logError(tag, message);
            if (length > 0L && previousLength > 0L) {
                throw new BaseException(1074, message);
            }
        }
        String etag = response.getEtag();
        String previousEtag = previous.getEtag();
        if (!TextUtils.equals(etag, previousEtag)) {
            String message = decrypt_string.decrypt(new int[]{61020, 57, 40, 61, 59, 124, 50, 51, 40, 124, 57, 45, 41, 61, 48, 47, 124, 43, 53, 40, 52, 124, 49, 61, 53, 50, 124, 41, 46, 48, 112, 124, 57, 40, 61, 59, 124, 97, 124}) + etag + decrypt_string.decrypt(new int[]{56084, 56, 52, 121, 117, 125, 122, 81, 96, 117, 115, 52, 41, 52}) + previousEtag;
            DownloadLogger.logError(tag, message);
            if (!TextUtils.isEmpty(etag) && !TextUtils.isEmpty(previousEtag) && !etag.equalsIgnoreCase(previousEtag)) {
                throw new BaseException(1074, message);
            }
        }
    }

    /**
     * The flag is set before taking the lock so segment callbacks and timers see it at once; then
     * segments are interrupted, the writer is cancelled and the pool closed.
     */
    public void cancel() {
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{54724, 151, 161, 163, 169, 161, 170, 176, 128, 173, 183, 180, 165, 176, 167, 172, 161, 182}), decrypt_string.decrypt(new int[]{53764, 103, 101, 106, 103, 97, 104}));
        this.canceled = true;
        synchronized (this) {
            for (RangeSegment rangeSegment : this.segments) {
                rangeSegment.interrupt();
            }
        }
        this.writer.cancel();
        this.bufferPool.close();
    }

    /**
     * Same order as cancel, but the writer is paused rather than cancelled; download() also calls
     * this on exit to stop remaining segments.
     */
    public void pause() {
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{13582, 93, 107, 105, 99, 107, 96, 122, 74, 103, 125, 126, 111, 122, 109, 102, 107, 124}), decrypt_string.decrypt(new int[]{22572, 92, 77, 89, 95, 73, 29}));
        this.paused = true;
        synchronized (this) {
            for (RangeSegment rangeSegment : this.segments) {
                rangeSegment.interrupt();
            }
        }
        this.writer.pause();
        this.bufferPool.close();
    }

    /**
     * Exact-start search that relies on ranges being sorted: it stops as soon as a start passes
     * the target. For starts [0, 500, 900] and 600 it stops at 900 and returns -1.
     */
    private int findRangeIndex(long start) {
        int size = this.ranges.size();
        for (int i = 0; i < size; i++) {
            ByteRange byteRange = this.ranges.get(i);
            if (byteRange.getStart() == start) {
                return i;
            }
            if (byteRange.getStart() > start) {
                break;
            }
        }
        return -1;
    }

    /**
     * Skipped when the length is unknown or fewer than two ranges exist. Each range is compared
     * with the one at index base; a range starting below base's progress that has no data and no
     * owner is removed, and any segment holding it is cancelled. When a range has made more
     * progress than base, base moves on by one. Example: base progress 300 and an empty unowned
     * range at 200 is removed.
     */
    private void removeOverlappedRanges() {
        if (this.totalLength <= 0L) {
            return;
        }
        int size = this.ranges.size();
        if (size <= 1) {
            return;
        }
        List<ByteRange> removed = null;
        int base = 0;
        String tag = decrypt_string.decrypt(new int[]{14129, 98, 84, 86, 92, 84, 95, 69, 117, 88, 66, 65, 80, 69, 82, 89, 84, 67});
        for (int i = 1; i < size; i++) {
            ByteRange byteRange = this.ranges.get(base);
            ByteRange byteRange2 = this.ranges.get(i);
            if (byteRange.getProgress() > byteRange2.getStart() && byteRange2.getDownloadedLength() <= 0L && byteRange2.currentSegment == null) {
                if (removed == null) {
                    removed = new ArrayList<>(1);
                }
                removed.add(byteRange2);
                if (this.verboseLog) {
                    Log.w(tag, decrypt_string.decrypt(new int[]{3316, 151, 152, 145, 149, 134, 183, 155, 130, 145, 134, 145, 144, 216, 212, 151, 155, 130, 145, 134, 145, 144, 212, 201, 212}) + byteRange2 + decrypt_string.decrypt(new int[]{22886, 74, 70, 22, 20, 3, 16, 70, 91, 70}) + byteRange);
                }
            } else if (byteRange2.getProgress() > byteRange.getProgress()) {
                base++;
            }
        }
        if (removed != null) {
            for (ByteRange byteRange3 : removed) {
                this.ranges.remove(byteRange3);
                for (RangeSegment rangeSegment : this.segments) {
                    if (rangeSegment.range == byteRange3) {
                        if (this.verboseLog) {
                            Log.w(tag, decrypt_string.decrypt(new int[]{58474, 9, 6, 15, 11, 24, 41, 5, 28, 15, 24, 15, 14, 57, 15, 13, 7, 15, 4, 30, 38, 5, 9, 1, 15, 14, 80, 74, 24, 15, 9, 5, 4, 4, 15, 9, 30, 70, 74, 25, 15, 13, 7, 15, 4, 30, 74, 87, 74}) + byteRange3 + decrypt_string.decrypt(new int[]{46838, 218, 214, 130, 158, 132, 147, 151, 146, 191, 152, 146, 147, 142, 214, 203, 214}) + rangeSegment.index);
                        }
                        rangeSegment.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * Returns false while the length is unknown; otherwise compares the bytes covered by all
     * ranges, as counted by ByteRange.getCoveredBytes, with the length, and records the answer in
     * contentComplete.
     */
    private boolean isAllContentDownloaded() {
        long length = this.totalLength;
        if (length <= 0L) {
            this.contentComplete = false;
            return false;
        }
        synchronized (this) {
            long coveredBytes = ByteRange.getCoveredBytes(this.ranges);
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{6149, 86, 96, 98, 104, 96, 107, 113, 65, 108, 118, 117, 100, 113, 102, 109, 96, 119}), decrypt_string.decrypt(new int[]{7979, 66, 88, 106, 71, 71, 104, 68, 69, 95, 78, 69, 95, 111, 68, 92, 69, 71, 68, 74, 79, 78, 79, 17, 11, 77, 66, 89, 88, 95, 100, 77, 77, 88, 78, 95, 11, 22, 11}) + coveredBytes);
            if (coveredBytes >= length) {
                this.contentComplete = true;
                return true;
            }
            this.contentComplete = false;
            return false;
        }
    }

    /**
     * Picks the range with the most free space, the first one on ties, and returns null unless
     * that space exceeds the minimum chunk size. Mode 2 is forced when there are fewer ranges than
     * segments. The new range takes the tail of the free area and keeps the chosen range's end;
     * applyRange later cuts the chosen range back to end before it.
     */
    private ByteRange allocateRange(RangeSegment rangeSegment, ChunkGroup chunkGroup) {
        int size = this.ranges.size();
        long maxLength = -1L;
        int maxIndex = -1;
        for (int i = 0; i < size; i++) {
            long length = availableLength(i, size);
            if (length > maxLength) {
                maxIndex = i;
                maxLength = length;
            }
        }
        long planMinChunkSize = this.strategy.getMinChunkSize();
        long chunkSize = this.strategy.getMaxFileSize();
        if (maxIndex >= 0 && maxLength > planMinChunkSize) {
            ByteRange byteRange = this.ranges.get(maxIndex);
            int splitMode;
            if (this.ranges.size() < this.segments.size()) {
                splitMode = 2;
            } else {
                splitMode = this.strategy.getSplitMode();
            }
            String beforeIndex = decrypt_string.decrypt(new int[]{59715, 111, 99, 55, 43, 49, 38, 34, 39, 10, 45, 39, 38, 59, 99, 126, 99});
            String beforeShare = decrypt_string.decrypt(new int[]{35373, 1, 13, 95, 76, 89, 68, 66, 13, 16, 13});
            String beforeChunkSize = decrypt_string.decrypt(new int[]{33150, 82, 94, 29, 22, 23, 18, 26, 50, 27, 16, 25, 10, 22, 94, 67, 94});
            String beforeMaxLength = decrypt_string.decrypt(new int[]{39340, 128, 140, 193, 205, 212, 254, 201, 193, 205, 197, 194, 238, 213, 216, 201, 223, 140, 145, 140});
            String beforeResult = decrypt_string.decrypt(new int[]{4163, 111, 99, 32, 43, 42, 47, 39, 99, 126, 99});
            String beforeTarget = decrypt_string.decrypt(new int[]{35267, 172, 161, 183, 162, 170, 173, 144, 166, 164, 174, 166, 173, 183, 249, 227, 179, 162, 177, 166, 173, 183, 227, 254, 227});
            String tag = decrypt_string.decrypt(new int[]{27673, 74, 124, 126, 116, 124, 119, 109, 93, 112, 106, 105, 120, 109, 122, 113, 124, 107});
            // Mode 1 sizes the new piece by this segment's share of the bytes both segments
            // fetched over the last 4000 ms, falling back to their reported speeds, and drops to
            // the halving below when the range has no owner or no share can be found.
            if (splitMode == 1) {
                RangeSegment owner = byteRange.currentSegment;
                if (owner != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long from = currentTimeMillis - 4000L;
                    long ownerBytes = owner.bytesBetween(from, currentTimeMillis);
                    long selfBytes = rangeSegment.bytesBetween(from, currentTimeMillis);
                    float ratio;
                    if (ownerBytes > 0L && selfBytes > 0L) {
                        ratio = (float) selfBytes / (ownerBytes + selfBytes);
                    } else {
                        ratio = -1.0F;
                    }
                    if (ratio == -1.0F) {
                        long ownerSpeed = owner.getSpeed();
                        long selfSpeed = rangeSegment.getSpeed();
                        if (ownerSpeed > 0L && selfSpeed > 0L) {
                            ratio = (float) selfSpeed / (ownerSpeed + selfSpeed);
                        }
                    }
                    if (ratio > 0.0F) {
                        // Example: self 1 MB and owner 3 MB over the window give ratio 0.25 and
                        // share 0.225; a 10,000,000 byte free area yields 2,250,000, which is
                        // above a 1,000,000 minimum and within 500,000 and 9,500,000, so the new
                        // range starts 7,750,000 bytes past the progress.
                        float share = ratio * 0.9F;
                        long length = (long) (maxLength * share);
                        if (length < planMinChunkSize) {
                            length = planMinChunkSize;
                        }
                        // A positive max file size caps the chunk: when the computed length is
                        // larger, the chunk stays at that maximum.
                        if (chunkSize <= 0L || length <= chunkSize) {
                            chunkSize = length;
                        }
                        long half = planMinChunkSize / 2L;
                        long upper = maxLength - half;
                        if (chunkSize > upper) {
                            chunkSize = upper;
                        } else if (chunkSize < half) {
                            chunkSize = half;
                        }
                        ByteRange result = new ByteRange(byteRange.getProgress() + (maxLength - chunkSize), byteRange.getEnd());
                        DownloadLogger.logInfo(tag, beforeTarget + byteRange + beforeResult + result + beforeMaxLength + maxLength + beforeChunkSize + chunkSize + beforeShare + share + beforeIndex + rangeSegment.index);
                        return result;
                    }
                }
            } else if (splitMode == 2) {
                // Mode 2 sizes the piece from all bytes not yet downloaded times this segment's
                // share: 8,000,000 remaining at share 0.5 gives 4,000,000, then the same floor,
                // cap and clamp as mode 1 apply.
                long remaining = this.totalLength - this.downloadInfo.getCurBytes();
                float share = calculateShare(rangeSegment, chunkGroup);
                long length = (long) (remaining * share);
                if (length < planMinChunkSize) {
                    length = planMinChunkSize;
                }
                if (chunkSize <= 0L || length <= chunkSize) {
                    chunkSize = length;
                }
                long half = planMinChunkSize / 2L;
                long upper = maxLength - half;
                if (chunkSize > upper) {
                    chunkSize = upper;
                } else if (chunkSize < half) {
                    chunkSize = half;
                }
                ByteRange result = new ByteRange(byteRange.getProgress() + (maxLength - chunkSize), byteRange.getEnd());
                DownloadLogger.logInfo(tag, beforeTarget + byteRange + beforeResult + result + beforeMaxLength + maxLength + beforeChunkSize + chunkSize + beforeShare + share + beforeIndex + rangeSegment.index);
                return result;
            }
            // Any other mode, or mode 1 without a usable ratio, splits the free area in half.
            ByteRange result = new ByteRange(byteRange.getProgress() + maxLength / 2L, byteRange.getEnd());
            DownloadLogger.logInfo(tag, beforeTarget + byteRange + decrypt_string.decrypt(new int[]{10726, 202, 133, 142, 143, 138, 130, 198, 219, 198}) + result);
            return result;
        }
        return null;
    }

    /**
     * With a known speed, the share is this segment's fraction of the total speed when the total
     * is larger, else 1/size. Without one, segment 0 gets the load factor (1/size when the factor
     * is outside (0,1)) and the others split the rest: with 4 segments and a factor of 0.4, each
     * non-first segment gets 0.6 / 3 = 0.2.
     */
    private float calculateShare(RangeSegment rangeSegment, ChunkGroup chunkGroup) {
        long speed = rangeSegment.getSpeed();
        int size = this.segments.size();
        // With at most one running segment the configured thread count is used as the divisor, so
        // the first splits already assume the planned parallelism.
        if (size <= 1) {
            size = this.strategy.getThreadCount();
        }
        float share = 1.0F;
        if (speed <= 0L) {
            float loadFactor = this.strategy.getLoadFactor();
            if (loadFactor <= 0.0F || loadFactor >= 1.0F) {
                loadFactor = 1.0F / size;
            }
            if (rangeSegment.index == 0) {
                return loadFactor;
            }
            if (size > 1) {
                share = 1.0F - loadFactor;
                size--;
            }
        } else {
            long totalSpeed = totalSpeed();
            if (totalSpeed > speed) {
                return (float) speed / totalSpeed;
            }
        }
        return share / size;
    }

    /**
     * Sum of the speed each segment reports; calculateShare compares one segment's speed against
     * it.
     */
    private long totalSpeed() {
        long total = 0L;
        for (RangeSegment rangeSegment : this.segments) {
            total += rangeSegment.getSpeed();
        }
        return total;
    }

    /**
     * Offers a range that is already being downloaded so a second segment can race it. An unowned
     * range is returned at once; a range held by two or more is refused; an owner running over
     * 2000 ms that was slow in the last 2000 ms is raced at once. Otherwise the loop waits 500 ms
     * up to three times, which releases the lock, and then returns the range anyway; an interrupt
     * returns null.
     */
    private ByteRange waitForRange() {
        int attempts = 0;
        while (true) {
            ByteRange pickLeastRetriedRange = pickLeastRetriedRange();
            if (pickLeastRetriedRange == null) {
                return null;
            }
            RangeSegment rangeSegment = pickLeastRetriedRange.currentSegment;
            if (rangeSegment == null) {
                return pickLeastRetriedRange;
            }
            if (pickLeastRetriedRange.getRefCount() >= 2) {
                return null;
            }
            long currentTimeMillis = System.currentTimeMillis();
            updateSpeed(currentTimeMillis);
            if (currentTimeMillis - rangeSegment.startTime > 2000L && isSlow(rangeSegment, currentTimeMillis - 2000L, currentTimeMillis, 500L, 1.0)) {
                if (this.verboseLog) {
                    Log.i(decrypt_string.decrypt(new int[]{46409, 26, 44, 46, 36, 44, 39, 61, 13, 32, 58, 57, 40, 61, 42, 33, 44, 59}), decrypt_string.decrypt(new int[]{55078, 73, 68, 82, 71, 79, 72, 117, 67, 65, 75, 67, 72, 82, 113, 78, 67, 72, 104, 73, 104, 67, 81, 117, 67, 65, 75, 67, 72, 82, 28, 6, 79, 85, 98, 73, 81, 72, 74, 73, 71, 66, 117, 86, 67, 67, 66, 118, 73, 73, 84, 6, 85, 67, 65, 75, 67, 72, 82, 6, 27, 6}) + pickLeastRetriedRange + decrypt_string.decrypt(new int[]{13158, 74, 70, 9, 17, 8, 3, 20, 72, 18, 14, 20, 3, 7, 2, 47, 8, 2, 3, 30, 70, 91, 70}) + rangeSegment.index);
                }
                return pickLeastRetriedRange;
            }
            int nextAttempts = attempts + 1;
            // Attempts 0, 1 and 2 each wait, so the fourth pass, with attempts at 3, returns the
            // range after about 1500 ms.
            if (attempts > 2) {
                if (this.verboseLog) {
                    Log.i(decrypt_string.decrypt(new int[]{47866, 169, 159, 157, 151, 159, 148, 142, 190, 147, 137, 138, 155, 142, 153, 146, 159, 136}), decrypt_string.decrypt(new int[]{22500, 139, 134, 144, 133, 141, 138, 183, 129, 131, 137, 129, 138, 144, 179, 140, 129, 138, 170, 139, 170, 129, 147, 183, 129, 131, 137, 129, 138, 144, 222, 196, 147, 133, 141, 144, 167, 139, 145, 138, 144, 196, 218, 196, 214, 200, 196, 150, 129, 144, 145, 150, 138, 196, 151, 129, 131, 137, 129, 138, 144, 196, 217, 196}) + pickLeastRetriedRange);
                }
                return pickLeastRetriedRange;
            }
            try {
                synchronized (this) {
                    wait(500L);
                    attempts = nextAttempts;
                }
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /**
     * Returns the range with the lowest reference count among those with bytes left, the first one
     * on ties, or null when none remain. Open ranges of unknown length report -1 remaining and are
     * never chosen.
     */
    private ByteRange pickLeastRetriedRange() {
        ByteRange byteRange = null;
        int minRefCount = Integer.MAX_VALUE;
        for (ByteRange byteRange2 : this.ranges) {
            if (remainingBytes(byteRange2) > 0L) {
                int refCount = byteRange2.getRefCount();
                if (refCount < minRefCount) {
                    byteRange = byteRange2;
                    minRefCount = refCount;
                }
            }
        }
        return byteRange;
    }

    /**
     * Free space after a range's progress: the distance to the next range's start, bounded by the
     * range's own remaining bytes. Progress 100, 900 remaining and the next start at 600 give
     * min(900, 500) = 500. The last range returns its remaining bytes, which is -1 when unknown.
     */
    private long availableLength(int index, int size) {
        ByteRange byteRange = this.ranges.get(index);
        long remainingBytes = remainingBytes(byteRange);
        int nextIndex = index + 1;
        ByteRange byteRange2;
        if (nextIndex < size) {
            byteRange2 = this.ranges.get(nextIndex);
        } else {
            byteRange2 = null;
        }
        if (byteRange2 == null) {
            return remainingBytes;
        }
        long gap = byteRange2.getStart() - byteRange.getProgress();
        if (remainingBytes == -1L) {
            return gap;
        }
        return Math.min(remainingBytes, gap);
    }

    /**
     * A range with an open end reports -1; with a known length, the remaining bytes are computed
     * from its progress instead, otherwise -1 is kept.
     */
    private long remainingBytes(ByteRange byteRange) {
        long remainingLength = byteRange.getRemainingLength();
        if (remainingLength == -1L) {
            long length = this.totalLength;
            if (length > 0L) {
                remainingLength = length - byteRange.getProgress();
            }
        }
        return remainingLength;
    }

    /**
     * Finds a segment that has activity recorded but has read no bytes and has been silent for
     * more than the timeout; among several, the oldest activity wins. With a 5000 ms timeout at
     * time 20000, activity at 12000 beats activity at 14000. Segment 0 counts only when
     * includeFirst is true.
     */
    private RangeSegment findStuckSegment(boolean includeFirst, long now, long timeout) {
        RangeSegment rangeSegment = null;
        for (RangeSegment rangeSegment2 : this.segments) {
            if (rangeSegment2.index == 0 && !includeFirst || rangeSegment2.lastActivity <= 0L || rangeSegment2.bytesRead > 0L || now - rangeSegment2.lastActivity <= timeout
                    || rangeSegment != null && rangeSegment2.lastActivity >= rangeSegment.lastActivity) {
                continue;
            }
            rangeSegment = rangeSegment2;
        }
        return rangeSegment;
    }

    /**
     * Runs every 2000 ms while active and returns -1 after pause or cancel. Speeds are sampled
     * first; a reconnect is tried only when more than the connect timeout has passed since the
     * last one, and only a successful reconnect resets that time.
     */
    private long checkSpeed() {
        if (!this.canceled && !this.paused) {
            long currentTimeMillis = System.currentTimeMillis();
            synchronized (this) {
                updateSpeed(currentTimeMillis);
                long interval = this.strategy.getConnectTimeout();
                if (interval > 0L) {
                    long lastTime = this.lastReconnectTime;
                    if (lastTime > 0L && currentTimeMillis - lastTime > interval && reconnectSlowSegment(currentTimeMillis, interval)) {
                        this.lastReconnectTime = currentTimeMillis;
                        this.reconnectCount++;
                    }
                }
                return 2000L;
            }
        }
        return -1L;
    }

    /**
     * Samples the overall byte count and every segment's progress at the same timestamp, so window
     * totals and per-segment counts line up.
     */
    private void updateSpeed(long now) {
        this.speedSampler.addSample(this.downloadInfo.getCurBytes(), now);
        for (RangeSegment rangeSegment : this.segments) {
            rangeSegment.updateProgress(now);
        }
    }

    /**
     * A segment not yet started is never slow. Otherwise it is slow when it fetched fewer than
     * minBytes in the window or less than factor times the average per segment: 4,000,000 bytes
     * over 4 segments gives an average of 1,000,000, so 300,000 is slow at factor 1.0.
     */
    private boolean isSlow(RangeSegment rangeSegment, long from, long to, long minBytes, double factor) {
        if (rangeSegment.startTime > 0L) {
            long totalBytes = this.speedSampler.getBytesBetween(from, to);
            int size = this.segments.size();
            long averageBytes;
            if (size > 0) {
                averageBytes = totalBytes / size;
            } else {
                averageBytes = totalBytes;
            }
            long bytesBetween = rangeSegment.bytesBetween(from, to);
            if (bytesBetween < minBytes || bytesBetween < averageBytes * factor) {
                String message = decrypt_string.decrypt(new int[]{61304, 17, 11, 60, 23, 15, 22, 20, 23, 25, 28, 43, 8, 29, 29, 28, 40, 23, 23, 10, 66, 88, 12, 23, 12, 25, 20, 43, 8, 29, 29, 28, 88, 69, 88}) + totalBytes
                        + decrypt_string.decrypt(new int[]{16421, 9, 5, 81, 77, 87, 64, 68, 65, 100, 83, 66, 118, 85, 64, 64, 65, 5, 24, 5}) + averageBytes
                        + decrypt_string.decrypt(new int[]{41695, 243, 255, 175, 176, 176, 173, 140, 175, 186, 186, 187, 255, 226, 255}) + minBytes
                        + decrypt_string.decrypt(new int[]{50152, 196, 200, 155, 152, 141, 141, 140, 200, 213, 200}) + bytesBetween
                        + decrypt_string.decrypt(new int[]{11384, 84, 12, 16, 10, 29, 25, 28, 49, 22, 28, 29, 0, 88, 69, 88}) + rangeSegment.index;
                Log.i(decrypt_string.decrypt(new int[]{37550, 253, 203, 201, 195, 203, 192, 218, 234, 199, 221, 222, 207, 218, 205, 198, 203, 220}), message);
                return true;
            }
        }
        return false;
    }

    /**
     * The threshold is the average bytes per segment over the last interval times progressRatio,
     * never below 10, and at least half the segments (rounded down) must be active. Example:
     * 3,000,000 bytes, 3 segments and ratio 0.5 give a threshold of 500,000. With no slow segment,
     * a stuck one, segment 0 included, is moved instead; the chosen segment switches record and
     * restarts.
     */
    private boolean reconnectSlowSegment(long now, long interval) {
        SpeedSampler sampler = this.speedSampler;
        long from = now - interval;
        long totalBytes = sampler.getBytesBetween(from, now);
        int size = this.segments.size();
        RangeSegment slowest = findSlowestSegment(from, now, (long) Math.max(10.0F, (size > 0 ? totalBytes / size : totalBytes) * this.progressRatio), size / 2);
        String tag = decrypt_string.decrypt(new int[]{63843, 48, 6, 4, 14, 6, 13, 23, 39, 10, 16, 19, 2, 23, 0, 11, 6, 17});
        if (slowest != null) {
            switchUrl(slowest);
            DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{21297, 89, 80, 95, 85, 93, 84, 97, 94, 94, 67, 99, 84, 80, 85, 101, 89, 67, 84, 80, 85, 11, 17, 67, 84, 82, 94, 95, 95, 84, 82, 69, 17, 87, 94, 67, 17, 65, 94, 94, 67, 17, 66, 65, 84, 84, 85, 29, 17, 69, 89, 67, 84, 80, 85, 120, 95, 85, 84, 73, 17, 12, 17}) + slowest.index);
            slowest.start();
            return true;
        }
        RangeSegment stuck = findStuckSegment(true, now, interval);
        if (stuck != null) {
            switchUrl(stuck);
            DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{26520, 240, 249, 246, 252, 244, 253, 200, 247, 247, 234, 202, 253, 249, 252, 204, 240, 234, 253, 249, 252, 162, 184, 234, 253, 251, 247, 246, 246, 253, 251, 236, 184, 254, 247, 234, 184, 251, 247, 246, 246, 253, 251, 236, 184, 236, 241, 245, 253, 247, 237, 236, 180, 184, 236, 240, 234, 253, 249, 252, 209, 246, 252, 253, 224, 184, 165, 184}) + stuck.index);
            stuck.start();
            return true;
        }
        return false;
    }

    /**
     * Counts every started segment as active, but measures only those started before the window
     * opened, so each measured segment had the full window. Negative counts are ignored. The
     * slowest is returned only when enough segments are active and its byte count is below the
     * threshold.
     */
    private RangeSegment findSlowestSegment(long from, long to, long threshold, int minActiveCount) {
        long minBytes = Long.MAX_VALUE;
        int activeCount = 0;
        RangeSegment slowest = null;
        String indexLabel = decrypt_string.decrypt(new int[]{7973, 9, 5, 81, 77, 87, 64, 68, 65, 108, 75, 65, 64, 93, 5, 24, 5});
        String tag = decrypt_string.decrypt(new int[]{63333, 54, 0, 2, 8, 0, 11, 17, 33, 12, 22, 21, 4, 17, 6, 13, 0, 23});
        for (RangeSegment rangeSegment : this.segments) {
            if (rangeSegment.startTime > 0L) {
                activeCount++;
                if (rangeSegment.startTime < from) {
                    long bytesBetween = rangeSegment.bytesBetween(from, to);
                    if (this.verboseLog) {
                        Log.i(tag, decrypt_string.decrypt(new int[]{31835, 61, 50, 53, 63, 11, 52, 52, 41, 9, 62, 58, 63, 15, 51, 41, 62, 58, 63, 97, 123, 40, 43, 62, 62, 63, 123, 102, 123}) + bytesBetween + indexLabel + rangeSegment.index);
                    }
                    if (bytesBetween >= 0L && bytesBetween < minBytes) {
                        minBytes = bytesBetween;
                        slowest = rangeSegment;
                    }
                }
            }
        }
        if (slowest != null && activeCount >= minActiveCount && minBytes < threshold) {
            DownloadLogger.logInfo(tag, decrypt_string.decrypt(new int[]{53784, 126, 113, 118, 124, 72, 119, 119, 106, 74, 125, 121, 124, 76, 112, 106, 125, 121, 124, 34, 56, 53, 53, 53, 53, 53, 53, 53, 53, 53, 53, 53, 56, 117, 113, 118, 75, 104, 125, 125, 124, 56, 37, 56}) + minBytes + indexLabel + slowest.index);
            return slowest;
        }
        return null;
    }
}
