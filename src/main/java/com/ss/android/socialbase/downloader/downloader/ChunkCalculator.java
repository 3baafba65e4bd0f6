package com.ss.android.socialbase.downloader.downloader;

/**
 * How many chunks a download of the given length is split into.
 */
public interface ChunkCalculator {

    int getChunkCount(long totalLength);
}
