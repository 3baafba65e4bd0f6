package com.ss.android.socialbase.downloader.prefetch;

import com.ss.android.socialbase.downloader.chunk.Chunk;
import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * Hands out the bytes of a response one buffer at a time. Each buffer goes back through release
 * once written; cancel stops the reading.
 */
public interface ChunkReader {

    Chunk acquire() throws BaseException, InterruptedException;

    void release(Chunk chunk);

    void cancel();
}
