/*
 * Listens to download status changes and reports each one, either to a local callback notifier in
 * this process or, when the app runs as several processes, by queuing a DownloadReportTask that
 * forwards the event through the cross-process service. Every callback first records a numeric
 * state in an atomic integer readable via getStatus, then picks its path with MultiProcessChecker.
 * The tag and extra string given at construction travel with every event. setCallback and clear
 * pass straight through to the notifier.
 */
package com.bytedance.sdk.openadsdk.core.download.status;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.apkdownload.callback.DownloadCallbackNotifier;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessChecker;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载状态上报类
 */
public class DownloadStatusReporter implements DownloadStatusChangeListener {

    private final String tag;
    private String extra;
    /**
     * State codes set by the callbacks: 1 idle, 2 start, 3 active, 4 paused, 5 failed, 6 finished,
     * 7 installed. Being atomic, the value can be read from a thread other than the one delivering
     * callbacks.
     */
    protected final AtomicInteger status = new AtomicInteger(1);

    /**
     * Assigned only in the constructor here, yet every use is still guarded by a null check.
     */
    private DownloadCallbackNotifier reporter;

    public DownloadStatusReporter(String tag, String extra) {
        this.tag = tag;
        this.extra = extra;
        reporter = new DownloadCallbackNotifier();
    }

    @Override
    public void onIdle() {
        status.set(1);
        if (MultiProcessChecker.isMultiProcess()) {
            // Idle and start events carry no progress, so zero byte counts and a null file name go
            // across processes.
            dispatch(decrypt_string.decrypt(new int[]{26365, 146, 147, 180, 153, 145, 152}), 0L, 0L, null);
        } else {
            if (null != reporter) {
                reporter.notifyIdle();
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
        status.set(2);
        if (MultiProcessChecker.isMultiProcess()) {
            dispatch(decrypt_string.decrypt(new int[]{29006, 33, 32, 7, 42, 34, 43}), 0L, 0L, null);
        } else {
            if (null != reporter) {
                reporter.notifyIdle();
            }
        }
    }

    @Override
    public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
        status.set(3);
        if (MultiProcessChecker.isMultiProcess()) {
            // In multi-process mode the event leaves through dispatch and the method returns
            // early, so the local notifier is not called in that case.
            dispatch(decrypt_string.decrypt(new int[]{41199, 128, 129, 171, 128, 152, 129, 131, 128, 142, 139, 174,
                    140, 155, 134, 153, 138}), downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName);
            return;
        }

        if (null != reporter) {
            // Locally the extra string is passed as an argument, whereas on the remote path
            // dispatch attaches it from the field.
            reporter.notifyActive(downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName, extra);
        }
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
        status.set(4);
        if (MultiProcessChecker.isMultiProcess()) {
            dispatch(decrypt_string.decrypt(new int[]{13528, 183, 182, 156, 183, 175, 182, 180, 183, 185, 188, 136,
                    185, 173, 171, 189, 188}), downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName);
            return;
        }

        if (null != reporter) {
            reporter.notifyPaused(downloadShortInfo.totalBytes,
                    downloadShortInfo.currentBytes,
                    downloadShortInfo.fileName,
                    extra);
        }
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
        status.set(5);
        if (MultiProcessChecker.isMultiProcess()) {
            dispatch(decrypt_string.decrypt(new int[]{47142, 73, 72, 98, 73, 81, 72, 74, 73, 71, 66, 96, 71, 79, 74,
                    67, 66}), downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName);
            return;
        }

        if (null != reporter) {
            reporter.notifyFailed(downloadShortInfo.totalBytes,
                    downloadShortInfo.currentBytes,
                    downloadShortInfo.fileName,
                    extra);
        }
    }

    @Override
    public void onInstalled(DownloadShortInfo downloadShortInfo) {
        status.set(7);
        // A null or empty file name is replaced with a fixed fallback string before either path
        // uses it.
        String fileName = !TextUtils.isEmpty(downloadShortInfo.fileName)
                ? downloadShortInfo.fileName
                : decrypt_string.decrypt(new int[]{12396});

        if (MultiProcessChecker.isMultiProcess()) {
            dispatch(decrypt_string.decrypt(new int[]{15821, 162, 163, 132, 163, 190, 185, 172, 161, 161, 168, 169}),
                    downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, fileName);
            return;
        }

        if (null != reporter) {
            reporter.notifyInstalled(fileName, extra);
        }
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
        status.set(6);
        if (MultiProcessChecker.isMultiProcess()) {
            dispatch(decrypt_string.decrypt(new int[]{43, 68, 69, 111, 68, 92, 69, 71, 68, 74, 79, 109, 66, 69, 66,
                    88, 67, 78, 79}), downloadShortInfo.totalBytes, downloadShortInfo.currentBytes, downloadShortInfo.fileName);
            return;
        }

        if (null != reporter) {
            // The local finish notice gets only the total size and file name, while the remote
            // path still sends both the total and the current byte counts.
            reporter.notifyFinished(downloadShortInfo.totalBytes,
                    downloadShortInfo.fileName,
                    extra);
        }
    }

    // 在线程池中通过 AIDL 服务转发状态
    private void dispatch(String label, long totalBytes, long currentBytes, String fileName) {
        // Each dispatch creates its own task, so queued events keep their own values.
        DownloadReportTask task = new DownloadReportTask(label, totalBytes,
                currentBytes,
                fileName,
                extra,
                tag);
        // Execution is handed to the shared executor, and the callback returns without waiting for
        // the remote dispatch.
        TaskExecutor.getExecutor().execute(task);
    }

    public int getStatus() {
        return status.get();
    }

    public void setCallback(DownloadStatusListener callback) {
        // Without a notifier the callback is ignored rather than throwing.
        if (null == reporter) {
            return;
        }

        reporter.setCallback(callback);
    }

    /**
     * Only the local notifier is cleared; tasks already queued for the remote path are not
     * cancelled.
     */
    public void clear() {
        if (null == reporter) {
            return;
        }

        reporter.clear();
    }
}
