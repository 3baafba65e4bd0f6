package com.bykv.vk.openvk.component.video.cache;

/**
 * The two cache types: 1 for the primary (directory) cache, 0 for the LRU disk cache.
 */
public class CacheType {

    public static int typeOf(boolean isPrimary) {
        return isPrimary ? 1 : 0;
    }
}
