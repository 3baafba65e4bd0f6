package com.efs.sdk.base.core.cache;

import java.io.File;

/**
 * Takes finished log files; files still being written (the temporary suffix) wait, and files older
 * than seven days are deleted instead of sent.
 */
public final class LogFileFilter implements IFileFilter {
    static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;
    private volatile boolean task = true;

    @Override
    public boolean accept(File file) {
        if (!file.isFile() || file.getName().endsWith(CacheManager.TEMP_SUFFIX)) {
            return false;
        }
        if (System.currentTimeMillis() - file.lastModified() > MAX_AGE_MS) {
            file.delete();
            return false;
        }
        return true;
    }

    @Override
    public boolean hasTask() {
        return task;
    }

    @Override
    public void finish() {
        task = false;
    }
}
