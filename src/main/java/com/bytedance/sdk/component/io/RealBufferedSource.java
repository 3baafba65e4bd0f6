package com.bytedance.sdk.component.io;

import java.io.IOException;

/**
 * Reads from its source a segment at a time and hands the bytes out of its buffer.
 */
final class RealBufferedSource implements BufferedSource {
    private final Buffer2 buffer = new Buffer2();
    private final Source2 source;
    private boolean closed;

    RealBufferedSource(Source2 source) {
        if (source == null) {
            throw new NullPointerException("source == null");
        }
        this.source = source;
    }

    @Override
    public Buffer2 buffer() {
        return buffer;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws IOException {
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (buffer.size == 0) {
            long read = source.read(buffer, Segment.SIZE);
            if (read == -1) {
                return -1;
            }
        }
        long toRead = Math.min(byteCount, buffer.size);
        sink.write(buffer, toRead);
        return toRead;
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        source.close();
        buffer.skip(buffer.size);
    }
}
