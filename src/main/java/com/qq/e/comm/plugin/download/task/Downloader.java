package com.qq.e.comm.plugin.download.task;

import com.qq.e.comm.plugin.download.DownloadSettings;
import com.qq.e.comm.plugin.download.DownloadTask2;

import java.io.File;

/** The segmented download under the name the resource cache gives it. */
public class Downloader extends DownloadTask2 {
    public Downloader(String url, File dest, int segments, DownloadSettings settings, boolean singleSegment,
            String referer) {
        super(url, dest, segments, settings, singleSegment, referer);
    }
}
