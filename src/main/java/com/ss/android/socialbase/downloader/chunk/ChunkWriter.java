/*
 * Drains filled buffers from an upstream source, writes each into the chunk writer that owns it,
 * and returns the buffer to a lifecycle pool. Written bytes are reported to the task callback in
 * batches. flushIfDue then periodically syncs all pending writers and saves their byte ranges and
 * the download info to the database. A buffer of size -1 marks its writer as done, and the next
 * flush releases that writer and drops it from the pending list. pause and cancel set volatile
 * flags that the loop checks after each written buffer, and download's finally block reports
 * timing and the outcome to the monitor.
 */
package com.ss.android.socialbase.downloader.chunk;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.OnlyWifiException;
import com.ss.android.socialbase.downloader.exception.RecoverableException;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.looper.TaskCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.NetworkState;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class ChunkWriter {

    /**
     * Writers whose end marker has arrived. Guarded by this, and emptied by each flush after their
     * resources are closed.
     */
    private final List<DownloadWriter> doneChunks;
    /**
     * Writers registered through addPending. Guarded by this; each flush syncs every entry, and
     * download's finally block closes and clears all of them.
     */
    private final List<DownloadWriter> pendingChunks;
    private final BufferLifecycle sink;
    private final DownloadDatabase downloader;
    private final DownloadInfo info;
    private final ForegroundTracker rateLimiter;
    private final TaskCallback writer;
    private final DownloadSettings settings;
    /**
     * When true, flushes are paced by elapsed time alone, using fastIntervalMs or slowIntervalMs,
     * instead of the 64 KiB plus 500 ms rule.
     */
    private final boolean customIntervals;
    private final long fastIntervalMs;
    private final long slowIntervalMs;

    /**
     * When true, read, write and flush durations are summed in nanoseconds and passed to the
     * monitor.
     */
    private final boolean timing;
    /**
     * Summed over every flush of this instance and never reset between download calls.
     */
    private long flushNanos;
    private BaseException lastException;
    /**
     * Set by pause/cancel so the main loop checks the stop flags after the next written buffer.
     */
    private volatile boolean wakeRequested;
    private volatile boolean paused;
    private volatile boolean cancelled;
    /**
     * Uptime at the last flush made by flushIfDue. It starts at 0, so the first check measures
     * against time since boot.
     */
    private volatile long lastFlushMillis;
    /**
     * curBytes at the last flush whose sync succeeded. It is the base for the 64 KiB delta in
     * flushIfDue.
     */
    private volatile long lastFlushedBytes;

    ChunkWriter(DownloadInfo info, TaskCallback writer, BufferLifecycle sink) {
        this.pendingChunks = new LinkedList<>();
        this.doneChunks = new ArrayList<>();
        this.info = info;
        this.downloader = DownloaderManager.getDownloadManager();
        this.writer = writer;
        this.sink = sink;
        this.rateLimiter = ForegroundTracker.getInstance();
        // Settings are looked up per download id, so these flags can differ between tasks.
        this.settings = DownloadSettings.getSettings(info.getId());
        // Time-based flush intervals, used instead of the byte threshold when enabled.
        this.customIntervals = settings.getInt(decrypt_string.decrypt(new int[]{40386, 177, 187, 172, 161, 157, 177, 182, 176, 163, 182, 167, 165, 187}), 0) == 1;
        if (customIntervals) {
            long fast = settings.getInt(decrypt_string.decrypt(new int[]{4035, 176, 186, 173, 160, 156, 170, 173, 183, 166, 177, 181, 162, 175, 156, 174, 176, 156, 165, 164}), 5000);
            long slow = settings.getInt(decrypt_string.decrypt(new int[]{25203, 0, 10, 29, 16, 44, 26, 29, 7, 22, 1, 5, 18, 31, 44, 30, 0, 44, 17, 20}), 1000);
            // Both intervals are clamped to at least 500 ms. A configured 200 becomes 500, while
            // the defaults of 5000 and 1000 pass unchanged.
            this.fastIntervalMs = Math.max(fast, 500L);
            this.slowIntervalMs = Math.max(slow, 500L);
        } else {
            this.fastIntervalMs = 0L;
            this.slowIntervalMs = 0L;
        }
        this.timing = settings.getIntValue(decrypt_string.decrypt(new int[]{65064, 69, 71, 70, 65, 92, 71, 90, 119, 90, 95})) == 1;
    }

    /**
     * Registers a writer so that every later flush syncs it and saves its range.
     */
    void addPending(DownloadWriter chunk) {
        synchronized (this) {
            pendingChunks.add(chunk);
        }
    }

    /**
     * Loops until an exception or a stop flag ends it. When paused or cancelled it returns
     * normally; otherwise the failure is stored in lastException and rethrown as a BaseException.
     */
    void download(BufferSource upstream) throws BaseException {
        if (paused || cancelled) {
            return;
        }
        // Refreshes the network state first, so the wifi check at batch boundaries reads a current
        // value.
        NetworkState.refresh();
        lastException = null;
        DownloadInfo target = info;
        TaskCallback worker = writer;
        BufferLifecycle lifecycle = sink;
        // Captured so the monitor can be given the number of bytes gained during this call.
        long startBytes = target.getCurBytes();
        long wallStart = System.nanoTime();
        boolean timingEnabled = timing;
        long readNanos = 0L;
        long writeNanos = 0L;
        int aggregateBytes = 0;
        try {
            target.updateRealStartDownloadTime();
            long t0 = 0L;
            long lastFlushTimestamp = 0L;
            while (true) {
                if (timingEnabled) {
                    t0 = System.nanoTime();
                }
                BufferNode buffer = upstream.take();
                if (timingEnabled) {
                    readNanos += System.nanoTime() - t0;
                }
                int size = buffer.size;
                if (size == -1) {
                    // End marker: the owning writer is released on the next flush.
                    addDone(buffer.owner);
                    // The marker buffer still goes back to the pool. The loop keeps reading,
                    // because only that one writer has finished.
                    lifecycle.putPending(buffer);
                    continue;
                }
                if (timingEnabled) {
                    t0 = System.nanoTime();
                }
                buffer.owner.write(buffer);
                if (timingEnabled) {
                    writeNanos += System.nanoTime() - t0;
                }
                lifecycle.putPending(buffer);
                // A stop request takes effect only here, after a buffer has been written. The
                // finally block still runs, so a pause flushes and a cancel does not.
                if (wakeRequested) {
                    if (paused || cancelled) {
                        return;
                    }
                    wakeRequested = false;
                }
                aggregateBytes += size;
                // Report progress every 64 KiB, at most once per 100 ms.
                if (aggregateBytes >= 65536) {
                    long now = SystemClock.uptimeMillis();
                    // Within the 100 ms window the batch is not reset, so bytes keep adding up.
                    // For example, 70000 bytes arriving 50 ms after the last batch are carried
                    // into the next buffer's check.
                    if (now - lastFlushTimestamp <= 100L) {
                        continue;
                    }
                    // The callback gets the batched byte count. A true result forces a flush
                    // whatever the size and time thresholds say.
                    boolean forceFlush = worker.checkPreDownload(aggregateBytes);
                    aggregateBytes = 0;
                    flushIfDue(now, forceFlush);
                    // Wifi is checked only at batch boundaries. Without wifi, an only-wifi task
                    // fails with OnlyWifiException, and a reserve-wifi task set to pause on wifi
                    // gets a RecoverableException.
                    if (!NetworkState.wifiConnected) {
                        if (target.isOnlyWifi()) {
                            throw new OnlyWifiException();
                        }
                        if (target.isDownloadFromReserveWifi() && target.isPauseReserveOnWifi()) {
                            throw new RecoverableException();
                        }
                    }
                    // Updated only after the wifi checks pass, so it marks the last completed
                    // batch.
                    lastFlushTimestamp = now;
                }
            }
        } catch (StreamClosedException closed) {
            lastException = closed;
            throw closed;
        } catch (BaseException se) {
            // When the setting checked here is on, a BaseException raised while paused or
            // cancelled is dropped and the method returns normally.
            if (settings.isEnabled(decrypt_string.decrypt(new int[]{6410, 99, 109, 100, 101, 120, 111, 85, 104, 107, 121, 111, 85, 111, 114, 85, 101, 100, 85, 121, 126, 101, 122, 85, 121, 126, 107, 126, 127, 121}))
                    && (paused || cancelled)) {
                return;
            }
            if (DownloadLogger.isDebugEnabled()) {
                se.printStackTrace();
            }
            DownloadLogger.logWarn(
                    decrypt_string.decrypt(new int[]{27084, 129, 185, 160, 184, 165, 159, 169, 171, 161, 169, 162, 184, 155, 190, 165, 184, 169, 190}),
                    decrypt_string.decrypt(new int[]{23902, 50, 49, 49, 46, 31, 48, 58, 9, 44, 55, 42, 59, 100, 126, 126, 28, 63, 45, 59, 27, 38, 61, 59, 46, 42, 55, 49, 48, 126, 59, 126, 99, 126})
                            + se);
            lastException = se;
            throw se;
        } catch (Throwable bt) {
            // Any other throwable is ignored once a stop flag is set. Otherwise a BaseException
            // thrown by parseException is stored and rethrown.
            if (paused || cancelled) {
                return;
            }
            if (DownloadLogger.isDebugEnabled()) {
                bt.printStackTrace();
            }
            DownloadLogger.logWarn(
                    decrypt_string.decrypt(new int[]{44903, 42, 18, 11, 19, 14, 52, 2, 0, 10, 2, 9, 19, 48, 21, 14, 19, 2, 21}),
                    decrypt_string.decrypt(new int[]{36405, 89, 90, 90, 69, 116, 91, 81, 98, 71, 92, 65, 80, 15, 21, 21, 80, 21, 8, 21})
                            + bt);
            try {
                DownloadUtils.parseException(bt, decrypt_string.decrypt(new int[]{25418, 38, 37, 37, 58, 11, 36, 46, 29, 56, 35, 62, 47}));
            } catch (BaseException converted) {
                lastException = converted;
                throw converted;
            }
        } finally {
            // Reports bytes written since the last batch, so the callback's total matches what was
            // written. A failure here is ignored so it cannot replace the original outcome.
            if (aggregateBytes > 0) {
                try {
                    worker.checkPreDownload(aggregateBytes);
                } catch (Throwable ignored) {
                }
            }
            Throwable flushError = null;
            // Skipped on cancel, so data from a cancelled run is not saved. A pause still flushes.
            if (!cancelled) {
                try {
                    flush();
                } catch (Throwable flushEx) {
                    flushError = flushEx;
                    DownloadLogger.logWarn(
                            decrypt_string.decrypt(new int[]{40740, 105, 81, 72, 80, 77, 119, 65, 67, 73, 65, 74, 80, 115, 86, 77, 80, 65, 86}),
                            decrypt_string.decrypt(new int[]{58851, 143, 140, 140, 147, 162, 141, 135, 180, 145, 138, 151, 134, 217, 195, 133, 138, 141, 130, 143, 143, 154, 195, 144, 154, 141, 128, 207, 195, 134, 195, 222, 195})
                                    + flushError);
                }
            }
            // Closes every pending writer whatever the outcome, so a later call holds no writers
            // until addPending is called again.
            synchronized (this) {
                finishAll(pendingChunks);
                pendingChunks.clear();
            }
            long bytesDelta = target.getCurBytes() - startBytes;
            long elapsed = System.nanoTime() - wallStart;
            DownloadMonitor.reportDownloadResult(settings, target, target.getUrl(), null, paused, cancelled, lastException, bytesDelta, elapsed, timingEnabled, readNanos, writeNanos, flushNanos, null);
            // A flush failure surfaces only when no stop was requested and nothing else failed. It
            // is converted by parseException before being rethrown.
            if (flushError != null && !paused && !cancelled && lastException == null) {
                String tag = decrypt_string.decrypt(new int[]{48295, 203, 200, 200, 215, 230, 201, 195, 240, 213, 206, 211, 194, 248, 193, 206, 201, 198, 203, 203, 222});
                try {
                    DownloadUtils.parseException(flushError, tag);
                } catch (BaseException updateFailure) {
                    lastException = updateFailure;
                    throw updateFailure;
                }
            }
        }
    }


    /**
     * With custom intervals, the foreground uses the fast interval and otherwise the slow one.
     * With a fast interval of 5000, a foreground flush happens only after more than 5000 ms. The
     * default rule flushes 70000 new bytes at 600 ms, but skips them at 400 ms unless forced.
     */
    private void flushIfDue(long now, boolean forceFlush) throws IOException {
        long sinceLastMs = now - lastFlushMillis;
        if (customIntervals) {
            long effectiveMs = rateLimiter.isAppForeground() ? fastIntervalMs : slowIntervalMs;
            if (sinceLastMs > effectiveMs) {
                flush();
                lastFlushMillis = now;
            }
            return;
        }
        // Default: flush when forced, or after 64 KiB and 500 ms since the last flush.
        long deltaBytes = info.getCurBytes() - lastFlushedBytes;
        boolean dueSize = deltaBytes > 64 * 1024;
        boolean overMin = sinceLastMs > 500;
        if (forceFlush || (dueSize && overMin)) {
            flush();
            lastFlushMillis = now;
        }
    }

    /**
     * Expects the buffer's owner to be a DownloadWriter.
     */
    private void addDone(BufferSink chunk) {
        synchronized (this) {
            doneChunks.add((DownloadWriter) chunk);
        }
    }

    /**
     * Starts from the range map stored for this download, or an empty one. Under the lock it
     * flushes and syncs every pending writer, merges their progress and releases finished writers.
     * The database is written only if the sync succeeded.
     */
    private void flush() throws IOException {
        final boolean timingEnabled = timing;
        long t0 = timingEnabled ? System.nanoTime() : 0L;
        final DownloadInfo dl = info;
        final DownloadDatabase db = downloader;
        final List<DownloadWriter> pending = pendingChunks;
        final List<DownloadWriter> done = doneChunks;

        Map<Long, ByteRange> cacheMap = db.getByteRangeMap(dl.getId());
        if (cacheMap == null) {
            cacheMap = new HashMap<>(4);
        }
        boolean writeResult = false;
        synchronized (this) {
            // An exception from beginAll leaves flush at once. One from writeAll is printed and
            // only skips the database save below.
            beginAll(pending);
            try {
                writeAll(pending);
                writeResult = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Progress is merged even when the sync failed, but it is saved only on success.
            collectProgress(pending, cacheMap);
            if (done.size() > 0) {
                // Finished writers are released and dropped from the pending list.
                finishAll(done);
                // Finished writers are closed before they leave the pending list, so download's
                // finally block does not close them again.
                pending.removeAll(done);
                done.clear();
            }
        }
        if (writeResult) {
            dl.updateRealDownloadTime(true);
            db.saveByteRangeMap(dl.getId(), cacheMap);
            db.saveInfo(dl);
            // Updated only after a successful save, so a failed sync keeps the byte threshold
            // measured from the last saved point.
            lastFlushedBytes = dl.getCurBytes();
        }
        if (timingEnabled) {
            flushNanos += System.nanoTime() - t0;
        }
    }

    private void beginAll(List<DownloadWriter> chunks) throws IOException {
        for (DownloadWriter chunk : chunks) {
            chunk.flush();
        }
    }

    private void writeAll(List<DownloadWriter> chunks) throws IOException {
        for (DownloadWriter chunk : chunks) {
            chunk.sync();
        }
    }

    private void finishAll(List<DownloadWriter> chunks) {
        for (DownloadWriter chunk : chunks) {
            chunk.closeResources();
        }
    }

    /**
     * Entries are keyed by range start. A writer starting at 0 with a limited offset of 1048576
     * updates the entry at 0, or adds a copy of its range if that entry is missing.
     */
    private void collectProgress(List<DownloadWriter> chunks, Map<Long, ByteRange> map) {
        for (DownloadWriter chunk : chunks) {
            ByteRange progress = chunk.getProgressListener();
            ByteRange cache = map.get(progress.getStart());
            if (cache == null) {
                cache = new ByteRange(progress);
                map.put(progress.getStart(), cache);
            } else {
                cache.setCurrentOffset(progress.getLimitedOffset());
                cache.setEnd(progress.getEnd());
            }
        }
    }

    /**
     * Stops the writer after the next written buffer without flushing pending data.
     */
    public void cancel() {
        cancelled = true;
        wakeRequested = true;
    }

    /**
     * Stops the writer after the next written buffer; pending data is flushed.
     */
    public void pause() {
        paused = true;
        // Only the flags change; a loop blocked in take stops after it next writes a buffer.
        wakeRequested = true;
    }
}
