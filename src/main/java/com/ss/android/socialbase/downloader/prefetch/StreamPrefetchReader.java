/*
 * Reads an InputStream on a background executor thread into a bounded pool of reusable Chunks,
 * handing filled chunks to one consumer in FIFO order. The read thread takes chunks from its own
 * free list, then from chunks the consumer released, then allocates new ones up to maxChunks, and
 * blocks on freeLock when all are in use. Filled chunks go onto a ready list under readyLock.
 * acquire detaches that whole list into a local cache to cut lock traffic. End of stream arrives
 * as a chunk whose length is -1, and cancel wakes and stops the read thread.
 */
package com.ss.android.socialbase.downloader.prefetch;

import android.os.Process;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.chunk.Chunk;
import com.ss.android.socialbase.downloader.chunk.StreamClosedException;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.util.concurrent.Future;

public class StreamPrefetchReader implements ChunkReader {
    // 空闲链表（复用） - 使用单链表
    private Chunk freeHead;
    /**
     * Despite its name, this is the tail of the pending list that pendingHead starts. It is
     * guarded by freeLock and is null exactly when that list is empty.
     */
    private Chunk freeTail;
    /**
     * Counts chunks ever created, never above maxChunks. Buffer memory is therefore bounded, for
     * example 8 chunks of 65536 bytes is 512 KiB.
     */
    private int allocatedCount;
    private final Object freeLock = new Object();

    // 就绪链表（FIFO） - 使用单链表，尾进头出
    private Chunk readyHead;
    private Chunk readyTail;
    /**
     * The rest of the last batch taken from the ready list. It is used without a lock, so acquire
     * must be called from one thread at a time.
     */
    private Chunk consumerCache;
    private final Object readyLock = new Object();

    private volatile Future readTask;
    private final int maxChunks;
    private final int chunkSize;
    private final InputStream inputStream;
    private volatile boolean eofReached;
    /**
     * Written by the read thread before eofReached is set under readyLock, so a consumer that sees
     * eofReached also sees the error.
     */
    private volatile Throwable readError;
    private volatile boolean cancelled;
    /**
     * Tells cancel whether the runnable's finally block will close the stream.
     */
    private volatile boolean readStarted;
    /**
     * Chunks released by the consumer that have not yet been handed back to the read thread;
     * guarded by freeLock.
     */
    private Chunk pendingHead;

    private final Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            readStarted = true;
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            int len;
            try {
                // The last read returns -1 and that chunk is still queued, so the consumer
                // receives end of stream as a chunk of length -1.
                do {
                    Chunk chunk = takeFreeChunk();
                    len = inputStream.read(chunk.buffer);
                    chunk.length = len;
                    addReady(chunk);
                } while (len != -1);
            } catch (Throwable e) {
                readError = e;
                e.printStackTrace();
            } finally {
                // Runs on success, error or cancellation. It wakes a consumer waiting on an empty
                // ready list, which then throws through throwReadError.
                synchronized (readyLock) {
                    eofReached = true;
                    readyLock.notify();
                }
                DownloadUtils.closeQuietly(new Closeable[]{inputStream});
            }
        }
    };

    public StreamPrefetchReader(InputStream inputStream, int chunkSize, int maxChunks) throws Throwable {
        this.inputStream = inputStream;
        this.chunkSize = chunkSize;
        // Clamped to the range 1 to 64: a request of 100 becomes 64, and 0 or a negative value
        // becomes 1.
        this.maxChunks = Math.max(1, Math.min(maxChunks, 64));
        // Reading starts in the constructor, so data is prefetched before the first acquire.
        startReadThread();
    }

    @Override
    public Chunk acquire() throws BaseException, InterruptedException {
        return takeReadyChunk();
    }

    @Override
    public void release(Chunk chunk) {
        // The caller gives up the chunk here; it may be refilled by the read thread at any time
        // after this call.
        addPending(chunk);
    }

    @Override
    public void cancel() {
        // Set and notified under freeLock so that a read thread waiting for a free chunk wakes,
        // throws StreamClosedException, and closes the stream in its finally block.
        synchronized (freeLock) {
            cancelled = true;
            freeLock.notify();
        }
        Future task = this.readTask;
        if (task != null) {
            try {
                // cancel(true) also interrupts a running read. If it succeeds before the runnable
                // has started, nothing else would close the stream, so it is closed here.
                if (task.cancel(true) && !readStarted) {
                    // The read task never ran, so its finally block cannot close the stream.
                    DownloadUtils.closeQuietly(new Closeable[]{inputStream});
                }
            } catch (Throwable ignore) {

            }
            this.readTask = null;
        }
    }

    private void startReadThread() throws Throwable {
        readTask = DownloaderManager.getChunkThreadExecutor().submit(readRunnable);
    }

    private Chunk takeFreeChunk() throws StreamClosedException, InterruptedException {
        // 快速路径：无锁获取空闲链表头部
        Chunk chunk = freeHead;
        if (chunk != null) {
            if (cancelled) throw new StreamClosedException(decrypt_string.decrypt(new int[]{63219}));
            freeHead = chunk.next;
            chunk.next = null;
            return chunk;
        }

        // 慢速路径：空闲链表为空，需要检查待回收缓冲区或创建新 Chunk
        synchronized (freeLock) {
            if (cancelled) throw new StreamClosedException(decrypt_string.decrypt(new int[]{22904}));

            // 优先检查待回收缓冲区（可能在等待锁期间已有数据）
            Chunk pcd = pendingHead;
            if (pcd == null) {
                // 待回收缓冲区也空，判断是否可以创建新 Chunk
                if (allocatedCount < maxChunks) {
                    allocatedCount++;
                    return new Chunk(chunkSize);
                }
                // 等待归还
                do {
                    freeLock.wait();
                    if (cancelled) throw new StreamClosedException(decrypt_string.decrypt(new int[]{344}));
                    pcd = pendingHead;
                } while (pcd == null);
            }

            // 从待回收缓冲区获取
            freeHead = pcd.next;
            freeTail = null; // 待回收链表已整体取走，尾指针清空
            pendingHead = null;
            pcd.next = null;
            return pcd;
        }
    }

    /**
     * Notifies only when the list goes from empty to non-empty, since that is the only case in
     * which the read thread waits.
     */
    private void addPending(Chunk chunk) {
        synchronized (freeLock) {
            Chunk pt = freeTail;
            if (pt == null) {
                freeTail = chunk;
                pendingHead = chunk;
                freeLock.notify();
            } else {
                pt.next = chunk;
                freeTail = chunk;
            }
        }
    }

    private Chunk takeReadyChunk() throws BaseException, InterruptedException {
        // 快速路径：从消费者本地缓存获取
        Chunk chunk = consumerCache;
        if (chunk != null) {
            consumerCache = chunk.next;
            chunk.next = null;
            return chunk;
        }

        // 慢速路径：抢锁从就绪链表获取
        synchronized (readyLock) {
            Chunk h = readyHead;
            if (h == null) {
                do {
                    // Checked before every wait. eofReached is set under readyLock after the last
                    // addReady, so a waiting consumer cannot miss the end.
                    if (eofReached) {
                        throwReadError();
                    }
                    readyLock.wait();
                    h = readyHead;
                } while (h == null);
            }
            // As in takeFreeChunk, the whole ready list is detached. The head is returned and the
            // rest is served from consumerCache without locking.
            consumerCache = h.next;
            readyHead = null;
            readyTail = null;
            h.next = null;
            return h;
        }
    }

    private void addReady(Chunk chunk) {
        synchronized (readyLock) {
            Chunk t = readyTail;
            if (t == null) {
                readyHead = chunk;
                readyTail = chunk;
                readyLock.notify();
            } else {
                t.next = chunk;
                readyTail = chunk;
            }
        }
    }

    /**
     * Never returns normally. A StreamClosedException from cancellation becomes error 1068, other
     * errors go through DownloadUtils.parseException, and error 1069 is thrown when no error was
     * recorded or if that call returns.
     */
    private void throwReadError() throws BaseException {
        if (readError != null) {
            if (readError instanceof StreamClosedException) {
                throw new BaseException(1068, decrypt_string.decrypt(new int[]{11102,63,45,39,48,61,126,44,59,63,58,59,44,126,61,50,49,45,59,58,127}));
            } else {
                DownloadUtils.parseException(readError, decrypt_string.decrypt(new int[]{10564,37,55,61,42,39,27,54,33,37,32}));
            }
        }
        throw new BaseException(1069, decrypt_string.decrypt(new int[]{56362,75,89,83,68,73,10,88,79,75,78,79,88,10,94,79,88,71,67,68,75,94,79,78,11}));
    }
}
