package com.bytedance.sdk.component.media.cache.disk;

import com.bykv.vk.openvk.component.video.cache.disk.store.FileCacheManager;

/**
 * The video cache on the internal storage: the same four folders below its base path as
 * FileCacheManager keeps, named by what MediaCacheDirs lists them for.
 */
public class DirCacheManager extends FileCacheManager {

    public String getCacheDirPath() {
        return getMainDir();
    }

    public String getTempDirPath() {
        return getTempDir();
    }

    public String getRootDirPath() {
        return getFileDir();
    }

    public String getIndexDirPath() {
        return getDataDir();
    }
}
