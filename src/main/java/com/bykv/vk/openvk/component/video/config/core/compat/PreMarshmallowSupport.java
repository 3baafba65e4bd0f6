package com.bykv.vk.openvk.component.video.config.core.compat;

import com.bykv.vk.openvk.component.video.cache.manager.VideoCacheManager;

/**
 * Below API 23 there is no MediaDataSource, so videos are played through the local cache proxy:
 * it is started with the component.
 */
public class PreMarshmallowSupport {

    public static void init() {
        VideoCacheManager.getInstance().init();
    }
}
