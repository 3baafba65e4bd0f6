package com.qq.e.comm.plugin.download;

import java.util.Map;

/** One download: run it, stop it and read its outcome. The state is a set of DownloadErrors flags; 0 is success. */
public interface Download {
    String getMessage();

    void setListener(DownloadOptions listener);

    int getState();

    Map<String, Object> getStats();

    void cancel();

    long getTotalBytes();

    Map<String, Object> getExtras();

    long getElapsed();

    boolean run();

    String getContentType();

    int getSegmentCount();

    long getRemaining();

    void pause();
}
