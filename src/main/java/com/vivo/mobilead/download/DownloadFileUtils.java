/*
 * Helpers that manage the ad SDK's APK downloads. They build local paths keyed by a Base64 form of
 * a URL or hint, configure the download engine, and query, pause, cancel and prune its tasks.
 * initDownloader has to run first, because it configures the DownloadManager singleton that the
 * query, pause, cancel and lookup helpers all go through; during setup it also pauses every task
 * and prunes stale ones. Paths use the app cache directory on Android N and later, and external
 * storage before that. Most helpers catch exceptions and fall back to a default return value.
 */
package com.vivo.mobilead.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.CacheManager2;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFileUtils {

    /**
     * Builds the local path for a download keyed by apkUrl, using the Base64 form from
     * encodeBase64 rather than the raw URL. A null context or empty URL returns a decoded constant
     * instead of a path.
     */
    public static String getFilePath(Context context, String apkUrl) {
        if (context == null || TextUtils.isEmpty(apkUrl)) {
            return decrypt_string.decrypt(new int[]{52718});
        }
        String filePath =
                context.getCacheDir() + decrypt_string.decrypt(new int[]{19434, 197, 139, 142, 174, 133, 157, 132, 134, 133, 139, 142, 197}) + encodeBase64(apkUrl);
        // If reading external storage throws, the cache-dir path built above is kept.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                filePath = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{5908, 59, 66, 125, 98, 123, 85, 112}) + decrypt_string.decrypt(new int[]{19434, 197, 139, 142, 174, 133, 157, 132, 134, 133, 139, 142, 197}) + encodeBase64(apkUrl);
            }
        } catch (Exception e) {
        }
        return filePath;
    }

    /**
     * 初始化下载器
     */
    public static void initDownloader(Context context) {
        String appId = decrypt_string.decrypt(new int[]{40293, 19, 12, 19, 10, 36, 1});
        // The order matters: BaseLib and the notifier come first, then DownloadManager is
        // configured, and only after that can pauseAllDownloads and cleanStaleFiles query it. An
        // exception at any step silently skips the remaining steps, so an early failure leaves the
        // manager unconfigured.
        try {
            // 初始化 BaseLib
            BaseLib.init(context, appId);
            // 初始化下载通知器
            DownloadNotifier.getInstance().init(context);
            // 构建下载配置
            String downPath = context.getCacheDir() + decrypt_string.decrypt(new int[]{38637, 194, 153, 136, 128, 157, 172, 137, 169, 130, 154, 131, 129, 130, 140, 137, 194});
            // One concurrent download, no auto start, mobile data allowed, a 500 ms progress gap,
            // and data reports sent to DownloadReporter.LISTENER.
            final DownloadConfig config = new DownloadConfig.Builder(downPath)
                    .setAllowDownloadInMobile(true)
                    .setAutoStartDownload(false)
                    .setConcurrentNum(1)
                    .setDetect(true)
                    .setDownloadProgressGapMs(500)
                    .setCoreSize(3)
                    .setDataReportListener(DownloadReporter.LISTENER)
                    .build();
            // 初始化 DownloadManager
            DownloadManager.getInstance().init(config);
            // 暂停所有下载任务
            pauseAllDownloads();
            // 清理过期文件
            cleanStaleFiles(VivoAdHelper.from().getContext());
            // 初始化缓存管理器
            CacheManager2.getInstance().init(context);
        } catch (Exception e) {
        }
    }

    /**
     * Base64 编码
     */
    public static String encodeBase64(String text) {
        try {
            // NO_WRAP keeps line breaks out of the result, so it can be used inside a file name or
            // compared with a stored hint. A null text throws inside the try and returns the
            // fallback constant below.
            byte[] encode = Base64.encode(text.getBytes(), Base64.NO_WRAP);
            String utf8 = new String(encode, decrypt_string.decrypt(new int[]{19127, 226, 227, 241, 154, 143}));
            // For text "ab" the Base64 part is "YWI=", and a fixed suffix is appended after it.
            return utf8 + decrypt_string.decrypt(new int[]{25770, 132, 203, 218, 193});
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{37461, 35, 60, 35, 58, 52, 49, 123, 52, 37, 62});
        }
    }

    /**
     * 查询当前下载任务状态，返回 DownloadManager 内部类型
     */
    public static int queryDownloadStatus(String downloadHint) {
        Cursor cursor = null;
        try {
            String[] downloadQueryArgs = new String[]{decrypt_string.decrypt(new int[]{39825, 226, 229, 240, 229, 228, 226})
            };
            ContentResolver resolver = VivoAdHelper.from().getContext().getContentResolver();
            Uri downloadUri = Downloads.Impl.CONTENT_URI;
            String selection = decrypt_string.decrypt(new int[]{38516, 17, 12, 0, 6, 21, 43, 27, 26, 17, 73, 75});
            String[] selectionArgs = new String[]{downloadHint};
            // Asks the Downloads provider for one column, with downloadHint as the only selection
            // argument. The first column of the first row is returned as the raw engine status.
            cursor = resolver.query(downloadUri, downloadQueryArgs, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(0);
                return status;
            }
        } catch (Exception e) {
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // found status.
            if (cursor != null) {
                cursor.close();
            }
        }
        // No row, a null cursor or an exception all give 1.
        return 1;
    }

    /**
     * 验证本地文件完整性（文件存在且大小在预期范围 ±10KB）
     */
    public static boolean isDownloadedFileComplete(Context context, String hint, long expectedSize) {
        if (context == null || TextUtils.isEmpty(hint)) {
            return false;
        }
        // Goes through getFilePath, so hint is Base64-encoded the same way as an APK URL.
        String filePath = getFilePath(context, hint);
        File file = new File(filePath);
        // Size is in whole KB by integer division, and the window excludes both ends. With
        // expectedSize 100, only 91 to 109 KB passes; a 110,000-byte file is 107 KB and passes.
        long fileSize = file.length() / 1024;
        return file.exists() && fileSize > expectedSize - 10 && fileSize < expectedSize + 10;
    }

    /**
     * DownloadManager 内部状态值 → 广告 SDK 状态值
     */
    public static int mapDownloadStatus(int status) {
        int downloadStatus;
        // Checks run in this order and the first match wins. Status 190 is tested before
        // isDownloading, so it maps to 8 even if isDownloading would also accept it. Success gives
        // 4, error 5, pause 2, downloading 3, and anything else 1.
        if (Downloads.Impl.isStatusSuccess(status)) {
            downloadStatus = 4;
        } else if (Downloads.Impl.isStatusError(status)) {
            downloadStatus = 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            downloadStatus = 2;
        } else if (status == 190) {
            downloadStatus = 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            downloadStatus = 3;
        } else {
            downloadStatus = 1;
        }
        return downloadStatus;
    }

    /**
     * 根据文件名获取缓存目录下的完整路径
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 完整文件路径
     */
    public static String getFilePathByName(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return decrypt_string.decrypt(new int[]{58664});
        }
        // Follows the same structure as getFilePath but uses fileName as it is, without Base64
        // encoding.
        String filePath =
                context.getCacheDir() + decrypt_string.decrypt(new int[]{56738, 141, 195, 198, 230, 205, 213, 204, 206, 205, 195, 198, 141}) + fileName;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                filePath = Environment.getExternalStorageDirectory().getPath() + decrypt_string.decrypt(new int[]{34302, 209, 168, 151, 136, 145, 191, 154}) + decrypt_string.decrypt(new int[]{56738, 141, 195, 198, 230, 205, 213, 204, 206, 205, 195, 198, 141}) + fileName;
            }
        } catch (Exception e) {
        }
        return filePath;
    }

    /**
     * 暂停所有下载任务
     */
    public static void pauseAllDownloads() {
        try {
            // Queries with no filter and pauses each returned task by id. An exception partway
            // through leaves the later tasks unpaused.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos == null || downloadInfos.size() <= 0) {
                return;
            }
            for (DownloadInfo item : downloadInfos) {
                DownloadManager.getInstance().pause(item.getId());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 校验文件大小是否在预期范围内（±10KB）
     *
     * @param context  上下文
     * @param filePath 文件完整路径
     * @param size     预期文件大小（KB）
     * @return true 表示文件大小在预期范围内
     */
    public static boolean isFileSizeInRange(Context context, String filePath, long size) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // Same open ±10 KB window as isDownloadedFileComplete: for size 50, 41 through 59 KB
        // passes. Here a missing file returns false before its size is read.
        long fileSize = file.length() / 1024;
        return fileSize > size - 10 && fileSize < size + 10;
    }

    /**
     * 清理残留文件
     * <p>
     * 遍历缓存目录，删除不属于任何活跃下载任务的孤儿文件，
     * 以及超过 48 小时未更新的下载任务及其文件。
     */
    public static void cleanStaleFiles(Context context) {
        // 48 hours in milliseconds: 48 × 3600 × 1000 = 172,800,000.
        final long OUT_OF_DATE = 172800000L; // 48h
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            // With no tasks the method returns before scanning the directory, so orphan files stay
            // in that case.
            if (downloadInfos == null || downloadInfos.size() <= 0) {
                return;
            }
            List<String> existFiles = new ArrayList<>();
            for (DownloadInfo item : downloadInfos) {
                long differentTime = System.currentTimeMillis() - item.getLastMod();
                // A task last modified more than 48 hours ago is cancelled, and both its file and
                // a suffixed companion file are deleted. Newer tasks keep their file names in
                // existFiles, which protects them from the sweep below.
                if (differentTime > OUT_OF_DATE) {
                    DownloadManager.getInstance().cancel(item.getId());
                    deleteFile(item.getFileName() + decrypt_string.decrypt(new int[]{20068, 74, 16, 1, 9, 20}));
                    deleteFile(item.getFileName());
                } else {
                    existFiles.add(item.getFileName());
                }
            }
            // The context is needed only for the directory sweep, so a null context still lets the
            // expiry pass above run.
            if (context == null) {
                return;
            }
            String filePath = context.getCacheDir() + decrypt_string.decrypt(new int[]{45446, 169, 242, 227, 235, 246, 199, 226, 194, 233, 241, 232, 234, 233, 231, 226, 169});
            File downFileDir = new File(filePath);
            File[] files = downFileDir.listFiles();
            if (files != null) {
                for (File itemFile : files) {
                    String path = itemFile.getAbsolutePath();
                    boolean isMatch = false;
                    for (String item : existFiles) {
                        // A file survives only if its absolute path equals a kept task's file
                        // name, or that name plus a fixed suffix. Matches can therefore happen
                        // only when task file names are stored as absolute paths.
                        if (!TextUtils.isEmpty(item) && (item.equals(path) || (item + decrypt_string.decrypt(new int[]{20068, 74, 16, 1, 9, 20})).equals(path))) {
                            isMatch = true;
                            break;
                        }
                    }
                    if (!isMatch) {
                        // The result of delete is not checked. listFiles also returns
                        // subdirectories, so they are candidates too.
                        itemFile.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除指定路径的文件
     */
    public static void deleteFile(String filePath) {
        // Empty paths are ignored, and a delete that fails or throws is silent.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * 取消指定 URL 的所有下载任务
     */
    public static void cancelDownloadsByUrl(String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        try {
            // Queries with a selection whose single argument is apkUrl. Each matching task is
            // cancelled, and its file and a suffixed companion file are removed.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(decrypt_string.decrypt(new int[]{5487, 10, 23, 27, 29, 14, 48, 0, 1, 10, 82, 80}), new String[]{apkUrl}, null);
            if (downloadInfos == null || downloadInfos.size() <= 0) {
                return;
            }
            for (DownloadInfo item : downloadInfos) {
                DownloadManager.getInstance().cancel(item.getId());
                deleteFile(item.getFileName() + decrypt_string.decrypt(new int[]{44513, 207, 149, 132, 140, 145}));
                deleteFile(item.getFileName());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据 URL 与 hint 查找下载任务，返回其 id
     *
     * @param apkUrl 下载地址
     * @param hint   附加标识，编码后与下载任务的 hint 比较
     * @return 下载任务 id，-1 表示未找到
     */
    public static long findDownloadId(String apkUrl, String hint) {
        if (TextUtils.isEmpty(apkUrl)) {
            return -1;
        }
        try {
            // apkUrl is the only selection argument, passed with a null selection string.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, new String[]{apkUrl}, null);
            if (downloadInfos == null || downloadInfos.size() <= 0) {
                return -1;
            }
            for (DownloadInfo item : downloadInfos) {
                // A task matches when its hint equals encodeBase64(hint), or that value plus a
                // fixed suffix. The first match in query order wins, and the encoding is
                // recomputed for each task.
                if (encodeBase64(hint).equals(item.getHint()) || (encodeBase64(hint) + decrypt_string.decrypt(new int[]{51896, 150, 204, 221, 213, 200})).equals(item.getHint())) {
                    return item.getId();
                }
            }
            // -1 covers an empty URL, no tasks, no matching hint and any exception.
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

}
