package com.bytedance.sdk.component.io;

/**
 * Bytes held in a chain of segments: size is the number of unread bytes, head the segment read
 * next.
 */
public final class Buffer2 {
    Segment head;
    private Segment tail;
    long size;

    /**
     * The last segment, or a new one at the end when it has less than minimumCapacity bytes free.
     */
    Segment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > Segment.SIZE) {
            throw new IllegalArgumentException("minimumCapacity " + minimumCapacity);
        }
        if (head == null) {
            tail = null;
        }
        if (tail == null || tail.limit + minimumCapacity > Segment.SIZE) {
            Segment segment = SegmentPool.take();
            if (tail == null) {
                head = segment;
            } else {
                tail.next = segment;
            }
            tail = segment;
        }
        return tail;
    }

    /**
     * Drops the next byteCount bytes; throws when fewer are buffered.
     */
    public void skip(long byteCount) {
        Util.checkOffsetAndCount(size, 0, byteCount);
        while (byteCount > 0) {
            Segment segment = head;
            int toSkip = (int) Math.min(byteCount, segment.limit - segment.pos);
            segment.pos += toSkip;
            size -= toSkip;
            byteCount -= toSkip;
            if (segment.pos == segment.limit) {
                head = segment.next();
                SegmentPool.recycle(segment);
            }
        }
    }

    /**
     * Moves the next byteCount bytes of source to the end of this buffer.
     */
    public void write(Buffer2 source, long byteCount) {
        Util.checkOffsetAndCount(source.size, 0, byteCount);
        while (byteCount > 0) {
            Segment from = source.head;
            int toCopy = (int) Math.min(byteCount, from.limit - from.pos);
            Segment to = writableSegment(1);
            toCopy = Math.min(toCopy, Segment.SIZE - to.limit);
            System.arraycopy(from.data, from.pos, to.data, to.limit, toCopy);
            to.limit += toCopy;
            size += toCopy;
            source.skip(toCopy);
            byteCount -= toCopy;
        }
    }
}
