package com.qq.e.comm.plugin.download;

/** Hears a download's progress in bytes: done out of total. */
public interface DownloadOptions {
    void onProgress(long done, long total);
}
