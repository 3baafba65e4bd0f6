/*
 * Checks free external storage before a download, and only when a settings switch is on and enough
 * time has passed since the last check. When a check runs, it records the time in the shared
 * DownloadStateManager, measures free space, runs the FileCleaner cleanups for expired and
 * completed downloads, and measures again. If space is still short, it waits once for a configured
 * delay and measures a third time. The figures are logged and reported, and true is returned,
 * after the callback fires, only when final free space covers the expected size. setDownloadId
 * must be called first, because the id selects both the settings and the download record.
 */
package com.ss.android.downloadlib.addownload.event;

import com.common.decrypt_string;
import com.ss.android.download.api.config.StorageConfig;
import com.ss.android.downloadlib.DownloadAdHandler;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.depend.DiskSpaceCallback;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadProgressCallback implements DiskSpaceHandler{


    /**
     * Per-download id used for the settings lookup and the DownloadInfo lookup; it stays 0 until
     * setDownloadId is called.
     */
    private int downloadId;

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * 下载前检查空间.
     *
     * @param curSize 未使用
     * @param expectSize 需要的空间大小（字节）
     * @param callback 空间足够时的回调（可为空）
     * @return 清理后空间足够时返回 true
     */
    @Override
    public boolean onDownloadCheck(long curSize, long expectSize, DiskSpaceCallback callback) {

        DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadId);
        // Returning false here means "not checked", and callers cannot tell that apart from "not
        // enough space".
        if (!shouldCheck(downloadSettings)) {
            return false;
        }

        long startTime = System.currentTimeMillis();
        // The time is marked before cleanup starts, so a second call within the interval returns
        // false at shouldCheck and does no cleanup.
        DownloadStateManager.getInstance().markActionTime();

        // 初始化空间查询
        long initExternalFree = DownloadUtils.getExternalFreeSpace(0L);

        // 清理文件
        cleanupExpiredFiles();

        // 再次查询外部存储空间
        long endExternalFree = DownloadUtils.getExternalFreeSpace(0L);
        // The measured time covers both space queries and the cleanup, but not the delay below.
        long cleanupTime = System.currentTimeMillis() - startTime;

        // 如果清理后空间仍然不足，则进行延迟处理
        long sleepTime = 0;
        if (endExternalFree < expectSize) {
             // The wait happens only when space is short, and the space is queried again only if a
             // wait actually happened; with no configured delay the post-cleanup figure is kept.
             sleepTime = sleepForDelay(downloadSettings);
            if (sleepTime > 0) {
                endExternalFree = DownloadUtils.getExternalFreeSpace(0L);
            }
        }
        // The log records the expected size, the final free space and the gain (end minus
        // initial), which can be negative if other writes happened meanwhile.
        String externalFreeLog = decrypt_string.decrypt(new int[]{34163, 16, 31, 22, 18, 29, 38, 3, 55, 26, 0, 24, 95, 83, 17, 10, 7, 22, 33, 22, 2, 6, 26, 1, 22, 23, 83, 78, 83}) + expectSize
                + decrypt_string.decrypt(new int[]{35690, 70, 74, 8, 19, 30, 15, 43, 28, 11, 3, 6, 11, 8, 6, 15, 43, 12, 30, 15, 24, 74, 87, 74})
                + endExternalFree
                + decrypt_string.decrypt(new int[]{27056, 156, 144, 211, 220, 213, 209, 222, 213, 212, 144, 141, 144})
                + (endExternalFree - initExternalFree);
        DownloadLogger.logDebugWithThrowable(decrypt_string.decrypt(new int[]{32086, 23, 38, 38, 18, 57, 33, 56, 58, 57, 55, 50, 18, 63, 37, 61, 5, 38, 55, 53, 51, 30, 55, 56, 50, 58, 51, 36}), externalFreeLog, null);

        // 上报下载指标
        reportProgress(initExternalFree, endExternalFree, expectSize, cleanupTime, sleepTime);

        // 如果清理后仍然无法满足下载要求，返回 false
        if (endExternalFree < expectSize) {
            // On a shortfall the callback is not invoked.
            return false;
        }

        // 空间足够时执行回调
        if (callback != null) {
            callback.onSpaceReady();
        }

        // 允许下载
        return true;
    }

    /**
     * 判断是否需要进行下载检查
     */
    private boolean shouldCheck(DownloadSettings downloadSettings) {
        // The check is enabled only when this setting is exactly 1; the default of 0 disables it.
        if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{1065, 74, 69, 76, 72, 91, 118, 90, 89, 72, 74, 76, 118, 92, 90, 76, 118, 77, 64, 90, 66, 118, 65, 72, 71, 77, 69, 76, 91}), 0) != 1) {
            return false;
        }

        // The default minimum gap is 10 * 60 * 1000 = 600000 ms.
        long interval = downloadSettings.getLong(decrypt_string.decrypt(new int[]{3274, 169, 166, 175, 171, 184, 149, 185, 186, 171, 169, 175, 149, 167, 163, 164, 149, 190, 163, 167, 175, 149, 163, 164, 190, 175, 184, 188, 171, 166}), 10 * 60 * 1000L);

        long timeDiff = System.currentTimeMillis() - DownloadStateManager.getInstance().getLastActionTime();
        // Example: with an interval of 600000 and a last mark 599000 ms ago, this returns false.
        // Because lastActionTime starts at 0, the first check in a process passes.
        return timeDiff >= interval;
    }

    /**
     * 清理过期文件
     */
    private void cleanupExpiredFiles() {
        // The storage config may be null; when present, it is notified before any files are
        // removed.
        StorageConfig cleanListener = DownloadConfig2.getStorageConfig();
        if (cleanListener != null) {
            cleanListener.onBeforeClean();
        }
        // Temp files of uncompleted downloads are cleaned first, then the saved files of completed
        // ones.
        FileCleaner.cleanupExpiredDownloads();
        FileCleaner.cleanupSuccessfulDownloads();
    }

    /**
     * 执行延迟等待
     */
    private long sleepForDelay(DownloadSettings downloadSettings) {
        long delayTime = downloadSettings.getLong(decrypt_string.decrypt(new int[]{48198, 37, 42, 35, 39, 52, 25, 53, 54, 39, 37, 35, 25, 53, 42, 35, 35, 54, 25, 50, 47, 43, 35}), 0L);
        // A missing or non-positive delay setting means no wait, and 0 is reported as the sleep
        // time.
        if (delayTime <= 0) {
            return 0;
        }

        // 最多等待5秒
        if (delayTime > 5000) {
            // Example: a configured 8000 ms is capped to 5000 ms.
            delayTime = 5000;
        }
        String logMsg = decrypt_string.decrypt(new int[]{5505, 246, 224, 232, 245, 232, 239, 230, 161, 231, 238, 243, 161, 242, 241, 224, 226, 228, 161, 226, 237, 228, 224, 243, 173, 161, 242, 237, 228, 228, 241, 213, 232, 236, 228, 161, 188, 161}) + delayTime;

        String tag = decrypt_string.decrypt(new int[]{56631, 118, 71, 71, 115, 88, 64, 89, 91, 88, 86, 83, 115, 94, 68, 92, 100, 71, 86, 84, 82, 127, 86, 89, 83, 91, 82, 69});
        DownloadLogger.logDebugWithThrowable(tag, logMsg, null);
        try {
            // This blocks the calling thread for the whole delay.
            Thread.sleep(delayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so code further up the calling thread can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
        DownloadLogger.logDebugWithThrowable(tag, decrypt_string.decrypt(new int[]{727, 160, 182, 190, 163, 190, 185, 176, 247, 178, 185, 179, 246}), null);

        // Returns the configured, capped delay rather than the time actually slept, even if the
        // sleep was interrupted.
        return delayTime;
    }

    /**
     * 上报下载指标
     */
    private void reportProgress(long initExternalFree, long endExternalFree, long expectSize, long cleanupTime, long sleepTime) {
        Downloader downloader = Downloader.getInstance(DownloadConfig2.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            // Without a download record for this id, nothing is reported.
            return;
        }
        // 清理后空间是否大于等于需要的空间
        boolean isEnough = endExternalFree >= expectSize;
        // Exceptions from reporting are swallowed so that they cannot change the result of the
        // check.
        try {
            // 调用上报方法
            DownloadAdHandler.getInstance().reportDownloadMetrics(
                    downloadInfo,
                    initExternalFree, // 初始空间
                    endExternalFree, // 结束空间
                    expectSize, // 期望空间
                    cleanupTime, // 清理时间
                    sleepTime, // 睡眠时间
                    isEnough // 是否足够
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
