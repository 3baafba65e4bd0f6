package com.bykv.vk.openvk.component.video.api.cache;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/**
 * The video cache's folders under a base path, their trimming, and what is cached of a video.
 */
public interface CacheManager2 {
    void setBasePath(String basePath);

    String getTempDir();

    String getMainDir();

    String getFileDir();

    String getDataDir();

    void trimCache();

    boolean isCached(VideoConfig videoConfig);

    long getCacheSize(VideoConfig videoConfig);
}
