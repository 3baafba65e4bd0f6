package com.ss.android.filehash;

import java.io.IOException;

/**
 * A source of bytes that FileHasher can sample: its length, a seek to a block and reads from it.
 */
public interface ReadableSource {

    long getLength() throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void seekTo(long start, long length) throws IOException;

    void close() throws IOException;
}
