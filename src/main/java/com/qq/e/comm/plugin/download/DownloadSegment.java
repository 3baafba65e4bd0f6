package com.qq.e.comm.plugin.download;

/** One part of a download, written to its own file. */
interface DownloadSegment {
    /** Returns the DownloadErrors flags of the part; 0 is success. */
    int download(ProgressListener listener);

    String getResponseMessage();

    int getStatusFlags();

    void pause();
}
