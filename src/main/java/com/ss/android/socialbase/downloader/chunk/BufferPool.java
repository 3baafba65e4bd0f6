/*
 * Pool of BufferNode objects that are linked through their next field and moved between two
 * queues, each guarded by its own lock. takeOrAllocate hands out the head of the pending queue, or
 * a new node while fewer than maxCount exist, and otherwise waits until putPending adds one. write
 * appends to the ready queue, and take removes from it, waiting while it is empty. close sets the
 * closed flag and wakes every waiter on both locks, so blocked calls throw StreamClosedException.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.common.decrypt_string;

class BufferPool implements BufferSource, BufferSink, BufferLifecycle {

    private final int maxCount;
    private final int bufferSize;

    /**
     * Counts the nodes created by takeOrAllocate; it only grows, so this pool never creates more
     * than maxCount nodes.
     */
    private int allocatedCount;

    private final Object pendingLock = new Object();
    private BufferNode pendingHead;
    private BufferNode pendingTail;

    private final Object readyLock = new Object();
    private BufferNode readyHead;
    private BufferNode readyTail;

    /**
     * Holds the rest of the last batch that take detached from the ready queue; take serves from
     * here before touching readyLock.
     */
    private BufferNode recycledHead;

    private volatile boolean closed;

    // 公共缓冲区空间
    BufferPool(int maxCount, int bufferSize) {
        // Both sizes are raised to fixed minimums, e.g. BufferPool(10, 4096) ends with maxCount 64
        // and bufferSize 8192.
        if (bufferSize < 8192) {
            bufferSize = 8192;
        }
        if (maxCount < 64) {
            maxCount = 64;
        }
        this.maxCount = maxCount;
        this.bufferSize = bufferSize;
    }

    @Override
    public BufferNode take() throws StreamClosedException, InterruptedException {
        if (recycledHead != null) {
            BufferNode recycled = recycledHead;
            recycledHead = recycled.next;
            recycled.next = null;
            return recycled;
        }
        synchronized (readyLock) {
            while (true) {
                if (readyHead != null) {
                    break;
                }
                if (closed) {
                    throw new StreamClosedException(decrypt_string.decrypt(new int[]{46891, 89, 78, 74, 79}));
                }
                readyLock.wait();
            }
            BufferNode head = readyHead;
            // The whole ready queue is taken at once: the head is returned and its followers
            // become the local batch, so later takes need no lock until that batch runs out.
            recycledHead = head.next;
            readyHead = readyTail = null;
            head.next = null;
            return head;
        }
    }

    // 添加pending
    @Override
    public void putPending(BufferNode node) {
        synchronized (pendingLock) {
            if (pendingTail == null) {
                pendingTail = pendingHead = node;
            } else {
                pendingTail.next = node;
                pendingTail = node;
            }
            pendingLock.notify();
        }
    }

    @Override
    public BufferNode takeOrAllocate() throws StreamClosedException, InterruptedException {
        synchronized (pendingLock) {
            if (closed) {
                throw new StreamClosedException(decrypt_string.decrypt(new int[]{40424, 135, 138, 156, 137, 129, 134}));
            }
            BufferNode head = pendingHead;
            if (head == null) {
                if (allocatedCount < maxCount) {
                    allocatedCount++;
                    BufferNode node = new BufferNode(bufferSize);
                    return node;
                }
                do {
                    pendingLock.wait();
                    // closed is checked again after every wakeup because close uses notifyAll to
                    // release waiters that would otherwise wait on an empty queue forever.
                    if (closed) {
                        throw new StreamClosedException(decrypt_string.decrypt(new int[]{65017, 150, 155, 141, 152, 144, 151}));
                    }
                    head = pendingHead;
                } while (head == null);
            }
            pendingHead = head.next;
            if (head == pendingTail) {
                pendingTail = null;
            }
            head.next = null;
            return head;
        }
    }

    // 添加ready
    @Override
    public void write(BufferNode node) {
        synchronized (readyLock) {
            if (readyTail == null) {
                readyTail = readyHead = node;
                // Only the change from empty to non-empty needs a notify, since take waits only
                // while readyHead is null.
                readyLock.notify();
            } else {
                readyTail.next = node;
                readyTail = node;
            }
        }
    }

    // 关闭消化缓冲区对象的take, 放开阻塞处
    public void close() {
        closed = true;
        synchronized (pendingLock) {
            pendingLock.notifyAll();
        }
        synchronized (readyLock) {
            readyLock.notifyAll();
        }
    }

}
