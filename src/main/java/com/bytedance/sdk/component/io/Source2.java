package com.bytedance.sdk.component.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies bytes: read moves up to byteCount of them into sink and returns how many it moved, or
 * -1 at the end.
 */
public interface Source2 extends Closeable {
    long read(Buffer2 sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
