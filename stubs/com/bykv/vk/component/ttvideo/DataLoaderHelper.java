package com.bykv.vk.component.ttvideo;

/**
 * Stand-in for the video engine's data loader (outside code, not part of this project): only the
 * cache record that the preloader reads.
 */
public class DataLoaderHelper {

    /**
     * How much of a media file is cached from its first byte, and the file's full size when known
     * (0 when not).
     */
    public static class DataLoaderCacheInfo {
        public long mCacheSizeFromZero;
        public long mMediaSize;
    }
}
