package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.NetworkQuality;

/**
 * Changes a chunk count to suit the current network.
 */
public interface ChunkAdjustCalculator {

    int adjustChunkCount(int chunkCount, NetworkQuality networkQuality);
}
