package com.ss.android.socialbase.downloader.chunk;

import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ResetDownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.model.HttpResponse;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.utils.SpeedSampler;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Future;

/**
 * One connection of a segment download. It asks the dispatcher for a range, fetches it from its
 * url into pooled buffers that the writer puts into the file, and goes on with the next range
 * until none is left. A failed request is tried again, on another url when the dispatcher moves
 * it there.
 */
class RangeSegment implements Runnable {
    private static final int MAX_RETRY = 3;

    final int index;
    volatile ChunkGroup group;
    volatile ByteRange range;
    volatile long startTime;
    volatile long lastActivity;
    volatile long bytesRead;

    private final DownloadInfo downloadInfo;
    private final SegmentCallback callback;
    private final BufferPool bufferPool;
    private final SpeedSampler sampler = new SpeedSampler();

    private volatile long position;
    private volatile long end = -1;
    private volatile long totalRead;
    private volatile boolean busy;
    private volatile boolean finished;
    private volatile boolean interrupted;
    private volatile boolean rangeCanceled;
    private volatile DownloadConnection connection;
    private volatile Future future;

    RangeSegment(DownloadInfo downloadInfo, SegmentCallback callback, BufferPool bufferPool, ChunkGroup group, int index) {
        this.downloadInfo = downloadInfo;
        this.callback = callback;
        this.bufferPool = bufferPool;
        this.group = group;
        this.index = index;
        group.addSegment(this);
    }

    void setFuture(Future future) {
        this.future = future;
    }

    @Override
    public void run() {
        callback.onSegmentStart(this);
        int retryCount = 0;
        while (!interrupted) {
            ByteRange next = callback.requestRange(this, group);
            if (next == null) {
                break;
            }
            try {
                fetch(next);
                retryCount = 0;
            } catch (BaseException e) {
                if (interrupted) {
                    break;
                }
                retryCount++;
                callback.onSegmentRetry(this, group, next, e, retryCount, MAX_RETRY);
                if (retryCount > MAX_RETRY) {
                    callback.onSegmentFailed(this, group, next, e);
                    break;
                }
            } finally {
                callback.unassignRange(this, next);
                callback.releaseRange(this, next);
                closeConnection();
            }
        }
        group.removeSegment(this);
        callback.onSegmentFinished(this);
    }

    /**
     * Fetches one range from its current progress to its end and passes the bytes on.
     */
    private void fetch(ByteRange target) throws BaseException {
        range = target;
        rangeCanceled = false;
        position = target.getProgress();
        end = target.getEnd();
        startTime = System.currentTimeMillis();
        lastActivity = startTime;
        bytesRead = 0;
        ChunkGroup current = group;
        callback.validateRangeListener(this, target);
        HttpResponse response;
        try {
            List<HttpHeader> headers = DownloadUtils.buildRequestHeaders(downloadInfo.getExtraHeaders(),
                    downloadInfo.geteTag(), position, end > 0 ? end : 0);
            DownloadConnection opened = DownloaderManager.downloadWithConnection(
                    downloadInfo.isNeedDefaultHttpServiceBackUp(), downloadInfo.getId(), current.url, headers);
            if (opened == null) {
                throw new BaseException(1022, "no connection for " + current.url);
            }
            connection = opened;
            response = new HttpResponse(current.url, opened);
        } catch (BaseException e) {
            throw e;
        } catch (Throwable t) {
            DownloadUtils.parseException(t, "segment connect");
            return;
        }
        try {
            callback.commitRange(this, target, current, response);
        } catch (ResetDownloadException e) {
            // The download itself starts over; this segment gives up its range.
            throw new BaseException(1005, e.getErrorMessage());
        }
        BufferSink output = callback.obtainOutput(this, target);
        InputStream in = null;
        try {
            in = connection.getInputStream();
            while (!interrupted && !rangeCanceled) {
                long limit = end;
                BufferNode node = bufferPool.takeOrAllocate();
                int toRead = node.data.length;
                if (limit > 0) {
                    long left = limit - position + 1;
                    if (left <= 0) {
                        bufferPool.putPending(node);
                        break;
                    }
                    toRead = (int) Math.min(toRead, left);
                }
                int n = in.read(node.data, 0, toRead);
                if (n < 0) {
                    bufferPool.putPending(node);
                    break;
                }
                node.size = n;
                output.write(node);
                position += n;
                bytesRead += n;
                totalRead += n;
                current.addDownloaded(n);
                lastActivity = System.currentTimeMillis();
            }
            BufferNode last = bufferPool.takeOrAllocate();
            last.size = -1;
            output.write(last);
        } catch (BaseException e) {
            throw e;
        } catch (InterruptedException e) {
            throw new StreamClosedException("interrupted");
        } catch (Throwable t) {
            DownloadUtils.parseException(t, "segment read");
        } finally {
            DownloadUtils.closeQuietly(in);
        }
    }

    private void closeConnection() {
        DownloadConnection current = connection;
        connection = null;
        if (current != null) {
            current.end();
        }
    }

    /**
     * Starts the segment again: its connection is dropped so it asks for its range anew.
     */
    void start() {
        rangeCanceled = true;
        DownloadConnection current = connection;
        if (current != null) {
            current.release();
        }
        if (finished && !interrupted) {
            finished = false;
            future = DownloaderManager.getChunkThreadExecutor().submit(this);
        }
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }

    boolean isPaused() {
        return busy || interrupted || group.isPaused();
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    long getCurrentOffset() {
        return position;
    }

    long getPosition() {
        return position;
    }

    void clearRange() {
        range = null;
    }

    /**
     * Stops this segment for good.
     */
    void interrupt() {
        interrupted = true;
        DownloadConnection current = connection;
        if (current != null) {
            current.release();
        }
        Future f = future;
        if (f != null) {
            f.cancel(true);
        }
    }

    /**
     * Gives up the current range; with reconnect set the segment asks for another one.
     */
    void cancel(boolean reconnect) {
        rangeCanceled = true;
        if (!reconnect) {
            interrupt();
        }
    }

    /**
     * Moves the segment to another url; it reconnects there.
     */
    boolean assignUrl(ChunkGroup newGroup) {
        if (newGroup == null || newGroup == group) {
            return false;
        }
        group.removeSegment(this);
        group = newGroup;
        newGroup.addSegment(this);
        return true;
    }

    /**
     * Ends the current range earlier; false when the bytes up to the new end are already read.
     */
    boolean shrinkTo(long newEnd) {
        if (position > newEnd + 1) {
            return false;
        }
        end = newEnd;
        return true;
    }

    void updateProgress(long now) {
        sampler.addSample(totalRead, now);
    }

    long bytesBetween(long from, long to) {
        return sampler.getBytesBetween(from, to);
    }

    long getSpeed() {
        return sampler.getSpeed();
    }
}
