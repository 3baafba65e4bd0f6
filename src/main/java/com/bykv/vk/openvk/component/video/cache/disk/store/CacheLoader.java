package com.bykv.vk.openvk.component.video.cache.disk.store;

import java.io.IOException;

/**
 * Reads a video's bytes for the player from its cache, as they arrive.
 */
public interface CacheLoader {

    /** Copies up to size bytes at position into buffer; -1 at the end of the video. */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    /** The video's full length, or -1 when it is not known. */
    long getLength();

    void close();
}
