/*
 * Static helpers that free disk space. cleanupExpiredDownloads removes old temp files of
 * uncompleted downloads and clears their download records. cleanupSuccessfulDownloads removes
 * saved files of completed downloads of one MIME type when they are older than a retention period
 * or when DownloadUtils.isApkNotOlder returns true. clearExternalCache recursively deletes the
 * app's external cache directory. The first two remove files through overwriteAndDelete, which
 * writes short content over a file before deleting it.
 */
package com.ss.android.downloadlib.addownload.event;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * FileCleaner类负责文件清理工作
 * 包括清理过期下载、完成下载和外部缓存
 */
public class FileCleaner {

    /**
     * 清理过期下载文件
     * 遍历下载项，删除超过有效期的未完成文件
     */
    public static void cleanupExpiredDownloads() {
        final List<DownloadInfo> downloadInfoList = DownloadController2.getInstance().getUnCompletedDownloads(DownloadConfig2.getContext());
        // A null or empty list means there is nothing to clean.
        if (downloadInfoList == null || downloadInfoList.size() <= 0) {
            return;
        }

        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            File tempFile = new File(downloadInfo.getTempPath(), downloadInfo.getTempName());
            long lastModified = tempFile.lastModified();
            // The setting is in hours and is multiplied as a long, so there is no int overflow.
            // Example: 48 hours gives 48 * 3600000 = 172800000 ms.
            long defaultInt = DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{42402, 198, 205, 213, 204, 206, 205, 195, 198, 253, 196, 203, 206, 199, 253, 199, 218, 210, 203, 208, 199, 253, 202, 205, 215, 208, 209}), 0) * 60L * 60L * 1000L;
            if (defaultInt <= 0) {
                // A zero or negative setting falls back to 7 days, which is 604800000 ms.
                defaultInt = 7 * 24 * 60 * 60 * 1000L;
            }
            // The file must be an existing regular file whose age reaches the retention period.
            // File.lastModified returns 0 for a missing file, but the isFile check keeps missing
            // files out.
            if (tempFile.isFile() && tempFile.exists() && System.currentTimeMillis() - lastModified >= defaultInt) {
                overwriteAndDelete(tempFile);
                // The download record is cleared only for downloads whose temp file was removed.
                Downloader.getInstance(DownloadConfig2.getContext()).clearDownloadData(downloadInfo.getId());
            }
        }
    }

    /**
     * 清理已完成下载的文件
     * 遍历指定类型的已成功下载文件，删除超过保留期限或满足删除条件的文件
     */
    public static void cleanupSuccessfulDownloads() {
        // Only completed downloads with this single MIME type are considered.
        List<DownloadInfo> downloadInfoList = Downloader.getInstance(DownloadConfig2.getContext()).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{15568, 177, 160, 160, 188, 185, 179, 177, 164, 185, 191, 190, 255, 166, 190, 180, 254, 177, 190, 180, 162, 191, 185, 180, 254, 160, 177, 179, 187, 177, 183, 181, 253, 177, 162, 179, 184, 185, 166, 181}));
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            // Null entries in the list are skipped.
            if (downloadInfo != null) {
                String downloadFilePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
                File file = new File(downloadFilePath);
                if (file.exists()) {
                    long timeDiff = System.currentTimeMillis() - file.lastModified();
                    // Same hour-based setting scheme as above, with a 7-day fallback, but read
                    // from a separate key.
                    long retentionPeriod = DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{42616, 28, 23, 15, 22, 20, 23, 25, 28, 39, 27, 23, 21, 8, 20, 29, 12, 29, 39, 30, 17, 20, 29, 39, 29, 0, 8, 17, 10, 29, 39, 16, 23, 13, 10, 11}), 0) * 60L * 60L * 1000L;
                    if (retentionPeriod <= 0) {
                        retentionPeriod = 7 * 24 * 60 * 60 * 1000L;
                    }
                    // Either condition triggers deletion. Unlike the expired cleanup, the download
                    // record is kept here.
                    boolean shouldDelete = timeDiff >= retentionPeriod || DownloadUtils.isApkNotOlder(DownloadConfig2.getContext(), downloadFilePath);
                    if (shouldDelete) {
                        overwriteAndDelete(file);
                    }
                }
            }
        }
    }

    /**
     * 清理外部缓存
     *
     * @param context 应用上下文
     */
    public static void clearExternalCache(final Context context) {
        if (context == null) {
            // A null context is a no-op. getExternalCacheDir returns null when shared storage is
            // unavailable, and that case is skipped as well.
            return;
        }

        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            try {
                deleteRecursively(cacheDir.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 覆盖并删除文件
     * 先用一段短内容覆盖文件内容，再删除文件
     *
     * @param file 要删除的文件
     */
    public static void overwriteAndDelete(File file) {
        final String content = decrypt_string.decrypt(new int[]{5009, 160});
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream truncates the file, so it holds only the short content before
            // deletion. getBytes uses the platform default charset.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Delete runs even if the overwrite failed, and its result is ignored.
        file.delete();
    }


    /**
     * 递归删除文件夹
     *
     * @param filePath 要删除的文件或文件夹路径
     */
    private static void deleteRecursively(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // A path that does not exist is left alone.
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        // list returns null for a path that is not a directory or on an I/O error.
        String[] fileList = file.list();
        if (fileList == null) {
            return;
        }
        for (String innerFileName : fileList) {
            if (innerFileName == null) {
                continue;
            }
            String innerFilePath;
            // Avoids a doubled separator when the path already ends with one.
            if (filePath.endsWith(File.separator)) {
                innerFilePath = filePath + innerFileName;
            } else {
                innerFilePath = filePath + File.separator + innerFileName;
            }
            File innerFile = new File(innerFilePath);
            if (innerFile.isFile()) {
                innerFile.delete();
            }
            if (innerFile.isDirectory()) {
                // Subdirectories are emptied recursively before the final delete. A directory that
                // still holds entries, for example a file that failed to delete, is not removed,
                // and the failure is silent.
                deleteRecursively(innerFilePath);
            }
        }
        // The top directory is deleted last, after its children, because File.delete fails on a
        // non-empty directory.
        file.delete();
    }
}
