package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ChunkCalculator;

/**
 * One chunk below 1 MB, then one more for each further 10 MB, at most 4.
 */
public class DefaultChunkCalculator implements ChunkCalculator {
    private static final long ONE_CHUNK_LIMIT = 1024L * 1024L;
    private static final long BYTES_PER_CHUNK = 10L * 1024L * 1024L;
    private static final int MAX_CHUNKS = 4;

    @Override
    public int getChunkCount(long totalLength) {
        if (totalLength < ONE_CHUNK_LIMIT) {
            return 1;
        }
        long count = 1 + totalLength / BYTES_PER_CHUNK;
        return (int) Math.min(count, MAX_CHUNKS);
    }
}
