package com.qq.e.comm.plugin.storage;

import com.qq.ads.comm.plugin.util.FileUtils2;

/** The plugin's file caches: their folders, made once the modules start. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Makes the cache, resource and temp folders (the ones CacheCleaner trims) where missing. */
    public void init() {
        FileUtils2.getCacheFileDir();
        FileUtils2.getResourceDir();
        FileUtils2.getInnerTempDir();
    }
}
