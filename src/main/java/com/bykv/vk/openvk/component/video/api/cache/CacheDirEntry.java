package com.bykv.vk.openvk.component.video.api.cache;

import java.io.File;

/**
 * The files of one cache folder and how many of them it may keep.
 */
public class CacheDirEntry {
    private final File[] files;
    private final int keepCount;

    public CacheDirEntry(File[] files, int keepCount) {
        this.files = files;
        this.keepCount = keepCount;
    }

    public File[] getFiles() {
        return files;
    }

    public int getKeepCount() {
        return keepCount;
    }
}
