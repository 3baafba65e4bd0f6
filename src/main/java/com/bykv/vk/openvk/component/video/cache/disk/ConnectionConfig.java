package com.bykv.vk.openvk.component.video.cache.disk;

import java.io.File;

/**
 * Where cached video files live, by key. A key in use is retained so that eviction skips it until
 * it is released; a store that evicts nothing needs no retaining.
 */
public abstract class ConnectionConfig {

    /** The key's file, made known to the store; it may not exist yet. */
    public abstract File getFile(String key);

    /** The key's file, or null when the store does not know it (yet). */
    public abstract File peekFile(String key);

    public void retain(String key) {
    }

    public void release(String key) {
    }
}
