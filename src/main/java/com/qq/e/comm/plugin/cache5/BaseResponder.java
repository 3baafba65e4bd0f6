package com.qq.e.comm.plugin.cache5;

import java.io.IOException;
import java.io.OutputStream;

/** Answers a local request from a cached file: reads it chunk by chunk for the response body. */
abstract class BaseResponder {
    protected final CachedFile file;

    BaseResponder(CachedFile file) {
        this.file = file;
    }

    /**
     * Reads up to length bytes of the file at offset into the buffer and returns the count, or -1
     * at the end of the file.
     */
    protected int readChunk(byte[] buffer, long offset, int length, OutputStream out, ContentRange range)
            throws CacheException {
        HttpUtil.checkRangeArgs(buffer, offset, length);
        return file.readAt(buffer, offset, length);
    }

    protected abstract void writeBody(OutputStream out) throws IOException;
}
