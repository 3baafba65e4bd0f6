package com.bytedance.sdk.component.io;

import java.io.IOException;

/**
 * Gathers writes and passes full segments on to its sink; flush and close pass on the rest.
 */
final class RealBufferedSink implements BufferedSink2 {
    private final Buffer2 buffer = new Buffer2();
    private final Sink sink;
    private boolean closed;

    RealBufferedSink(Sink sink) {
        if (sink == null) {
            throw new NullPointerException("sink == null");
        }
        this.sink = sink;
    }

    @Override
    public Buffer2 buffer() {
        return buffer;
    }

    @Override
    public void write(Buffer2 source, long byteCount) throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        buffer.write(source, byteCount);
        long complete = buffer.size - buffer.size % Segment.SIZE;
        if (complete > 0) {
            sink.write(buffer, complete);
        }
    }

    @Override
    public void flush() throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (buffer.size > 0) {
            sink.write(buffer, buffer.size);
        }
        sink.flush();
    }

    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        try {
            if (buffer.size > 0) {
                sink.write(buffer, buffer.size);
            }
        } finally {
            closed = true;
            sink.close();
        }
    }
}
