package com.ss.android.socialbase.downloader.constants;

public final class ChunkThresholds {
    /**
     * A finished chunk runnable is reused for the rest of another chunk only when more than this
     * many bytes are left.
     */
    public static final long MIN_REUSE_BYTES = 1024 * 1024;

    private ChunkThresholds() {
    }
}
