package com.bytedance.sdk.component.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives bytes: write moves byteCount bytes out of source.
 */
public interface Sink extends Closeable, Flushable {
    void write(Buffer2 source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
