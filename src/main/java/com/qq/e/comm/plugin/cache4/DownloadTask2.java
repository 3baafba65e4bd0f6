/*
 * Runs one cache download for a request on whatever thread executes it, in up to two passes. The
 * constructor takes the starting ratio from the request. run() downloads once with that ratio. If
 * setProgress raised the progress during that pass, run() downloads again in silent mode with the
 * higher ratio. It then reports the task's key to the CompleteCallback. The running flag stays
 * true for the whole of run(). setListener can move the callback onto a Downloader that is already
 * live, so a later caller receives the remaining events.
 */
package com.qq.e.comm.plugin.cache4;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadSettings;
import com.qq.e.comm.plugin.download.task.Downloader;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.util.strategy.StrategyUtil;

import java.io.File;

/**
 * 缓存下载任务
 */
class DownloadTask2 implements Runnable {

    private final DownloadRequest info;
    private final DownloadSettings client;
    private final String key;
    private DownloadCallback listener;
    private FileCallback fileCallback;
    private CompleteCallback completeCallback;

    private volatile Downloader downloader;
    /**
     * Written by setProgress from other threads while run() is in progress. It is volatile so that
     * run() sees the latest value when it compares it after the first pass.
     */
    private volatile double progress;
    /**
     * The ratio handed to the Downloader. It starts at the request's progress and is raised only
     * inside run(), never lowered.
     */
    private double targetProgress;
    private volatile boolean running;

    DownloadTask2(String key, DownloadRequest info, DownloadCallback listener,
                  DownloadSettings client) {
        this.progress = 0.0d;
        this.info = info;
        this.listener = listener;
        this.key = key;
        this.client = client;
        this.targetProgress = info.getProgress();
    }

    private void download(boolean async) {
        File targetFile = null;
        // A target file is built only when both the directory and a non-empty file name are
        // present. Otherwise null goes to the file callback and to the Downloader.
        if (info.getDirectory() != null && !TextUtils.isEmpty(info.getFileName())) {
            targetFile = new File(info.getDirectory(), info.getFileName());
        }
        // Called before every pass, so a second pass stores the same file again.
        if (fileCallback != null) {
            fileCallback.onFileReady(targetFile);
        }
        // Video requests use three download threads; all other requests use one.
        int threadCount = info.isVideo() ? 3 : 1;
        downloader = new Downloader(info.getUrl(), targetFile, threadCount,
                client, info.isReportEnabled(), info.getOptions());
        downloader.setCallback(listener);
        downloader.setRatio(targetProgress);
        // async is false on the first pass and true only on the second pass, so only the second
        // pass runs silently.
        downloader.setSilent(async);
        if (info.isReportEnabled()) {
            StatReporter.report(1402203, info.getReportParams(), StrategyUtil.getConfigInt(decrypt_string.decrypt(new int[]{46321,135,146,131,159})));
        }
        // Blocks until the transfer ends. A false result is reported as an error that carries the
        // downloader state and the URL.
        boolean ret = downloader.run();
        if (!ret) {
            if (info.isReportEnabled()) {
                ReportParams2 params = new ReportParams2();
                params.put(decrypt_string.decrypt(new int[]{33440,210,211}), info.getUrl());
                StatReporter.reportError(1402204, info.getReportParams(), downloader.getState(), params);
            }
        }

        Logger2.log(decrypt_string.decrypt(new int[]{15614,154,145,137,144,146,145,159,154,222,140,155,141,139,146,138}) + downloader.getState() + decrypt_string.decrypt(new int[]{14432,64}) + downloader.getMessage(), new Object[0]);
    }

    DownloadRequest getInfo() {
        return info;
    }

    void setProgress(double p) {
        progress = p;
    }

    /**
     * A null listener is ignored. Before the first pass, the stored listener is picked up when the
     * Downloader is created. After that, it is attached to the live Downloader directly.
     */
    public void setListener(DownloadCallback l) {
        if (l != null) {
            listener = l;
            if (downloader != null) {
                downloader.setCallback(listener);
            }
        }
    }

    void setFileCallback(FileCallback cb) {
        fileCallback = cb;
    }

    void setCompleteCallback(CompleteCallback cb) {
        completeCallback = cb;
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        running = true;

        download(false);
        // Example: the request starts at 0.3. Another caller raises progress to 0.8 during the
        // first pass, so a second, silent pass runs with ratio 0.8. If progress stays at or below
        // 0.3, there is no second pass.
        if (progress > targetProgress) {
            targetProgress = progress;
            Logger2.log(decrypt_string.decrypt(new int[]{61204,87,123,122,96,125,122,97,113,52,112,123,99,122,120,123,117,112,52}) + targetProgress, new Object[0]);

            download(true);
        }

        // Fires after all passes whether or not they succeeded. ResourceCache uses it to drop this
        // task from its task map.
        if (completeCallback != null) {
            completeCallback.onComplete(key);
        }

        running = false;

    }


    interface FileCallback {
        void onFileReady(File file);
    }

    interface CompleteCallback {
        void onComplete(String key);
    }

}
