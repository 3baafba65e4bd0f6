package com.bytedance.sdk.component.io;

/**
 * Keeps up to 64 KiB of spent segments for reuse, so buffers do not allocate on every read.
 */
final class SegmentPool {
    private static final long MAX_SIZE = 64 * 1024;

    private static Segment free;
    private static long byteCount;

    private SegmentPool() {
    }

    static synchronized Segment take() {
        if (free == null) {
            return new Segment();
        }
        Segment result = free;
        free = result.next;
        result.next = null;
        byteCount -= Segment.SIZE;
        return result;
    }

    static synchronized void recycle(Segment segment) {
        if (byteCount + Segment.SIZE > MAX_SIZE) {
            return;
        }
        segment.pos = 0;
        segment.limit = 0;
        segment.next = free;
        free = segment;
        byteCount += Segment.SIZE;
    }
}
