package com.bykv.vk.openvk.component.video.proxy;

/**
 * Gives the local path that a download attempt at the given queue position reads through.
 */
interface CacheLoader {
    String resolvePath(int position);
}
