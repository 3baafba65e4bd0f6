package com.qq.e.comm.plugin.download;

/** Hears how many bytes a part's file holds. */
interface ProgressListener {
    void onBytes(long bytes);
}
