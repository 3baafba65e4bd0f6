package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

/**
 * Scales reported download progress and size when both settings for the download are on.
 */
public class ProgressScaler {
    /**
     * Scale progress with a sqrt curve if the feature is enabled.
     */
    public static int scaleProgress(int downloadId, int progress) {
        // Values at or outside 0 and 100 pass through unchanged.
        if (progress <= 0 || progress >= 100 || !isScalingEnabled(downloadId)) {
            return progress;
        }
        // 10·√p keeps 0 and 100 fixed and raises the middle, e.g. 25 gives 50, 64 gives 80 and 1
        // gives 10.
        return (int) (10.0 * Math.sqrt(progress));
    }

    /**
     * Scale downloaded bytes if the feature is enabled.
     */
    public static long scaleBytes(int downloadId, long receivedBytes, long totalBytes) {
        if (!isScalingEnabled(downloadId)) {
            return receivedBytes;
        }
        if (receivedBytes <= 0L) {
            return 0L;
        }
        if (totalBytes <= 0) {
            return receivedBytes;
        }
        // Truncates, e.g. 1 of 300 bytes gives 0%, so the result is 0. 25 of 100 gives 25%, which
        // scales to 50 bytes.
        int progressPercent = (int) (receivedBytes * 100L / totalBytes);
        long scaled = totalBytes * (long) scaleProgress(downloadId, progressPercent);
        return scaled / 100L;
    }

    /**
     * Scale bytes in a short info object.
     */
    public static DownloadShortInfo scaleShortInfo(DownloadShortInfo info) {
        if (info == null || !isScalingEnabled((int) info.id)) {
            return info;
        }
        // Changes the passed object and returns the same one. The id is cast to int.
        info.currentBytes = scaleBytes((int) info.id, info.currentBytes, info.totalBytes);
        return info;
    }

    private static boolean isScalingEnabled(int downloadId) {
        // Both settings must equal 1, and each defaults to 0 when unset.
        return DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{34168, 8, 25, 13, 11, 29, 39, 23, 8, 12, 17, 21, 17, 11, 29, 39, 8, 10, 29, 12, 29, 22, 28, 39, 28, 23, 15, 22, 20, 23, 25, 28, 39, 8, 29, 10, 27, 29, 22, 12, 39, 11, 15, 17, 12, 27, 16}), 0) == 1
                && DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{1308, 108, 125, 105, 111, 121, 67, 115, 108, 104, 117, 113, 117, 111, 121, 67, 111, 107, 117, 104, 127, 116}), 0) == 1;
    }
}
