package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.network.NetworkQuality;

/**
 * A poor network gets one chunk, a moderate one at most two; a good network keeps the count.
 */
public class DefaultChunkAdjustCalculator implements ChunkAdjustCalculator {

    @Override
    public int adjustChunkCount(int chunkCount, NetworkQuality networkQuality) {
        if (networkQuality == NetworkQuality.POOR) {
            return 1;
        }
        if (networkQuality == NetworkQuality.MODERATE) {
            return Math.min(chunkCount, 2);
        }
        return chunkCount;
    }
}
