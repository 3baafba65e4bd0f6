package com.qq.e.comm.plugin.apkmanager;

import com.qq.e.comm.plugin.download.Download;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When each download into a file started. A finish is counted once per start, so a result is
 * reported only for an attempt that this process started.
 */
final class DownloadRecorder {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<String, Long>();

    private DownloadRecorder() {
    }

    static void markStart(File file) {
        STARTS.put(file.getAbsolutePath(), System.currentTimeMillis());
    }

    /** True when the file's download was started here and not yet finished. */
    static boolean markFinished(ApkDownloadTask task, Download download, File file) {
        return STARTS.remove(file.getAbsolutePath()) != null;
    }
}
