package com.bytedance.sdk.component.io;

/**
 * A run of buffered bytes: data[pos, limit) are unread, and writes go after limit. Segments of a
 * buffer are linked head to tail.
 */
final class Segment {
    static final int SIZE = 8192;

    final byte[] data = new byte[SIZE];
    int pos;
    int limit;
    Segment next;

    /**
     * The segment after this one, or null for the last.
     */
    Segment next() {
        return next;
    }
}
