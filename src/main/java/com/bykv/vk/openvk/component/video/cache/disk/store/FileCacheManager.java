/*
 * Keeps a video disk cache under a caller-supplied base path, split into main, data, file and temp
 * directories that are created on first request. trimCache lists each directory with its own count
 * limit from CacheSettings. When a directory holds at least that many entries, it deletes the
 * oldest files beyond a computed position. Files in use are spared: those of open
 * CachedMediaDataSource instances and of DownloadManager2 tasks. isCached and getCacheSize answer
 * per-video queries from a VideoConfig's key and file path.
 */
package com.bykv.vk.openvk.component.video.cache.disk.store;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheDirEntry;
import com.bykv.vk.openvk.component.video.api.cache.CacheManager2;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bykv.vk.openvk.component.video.cache.CacheSettings;
import com.bykv.vk.openvk.component.video.media.source.CachedMediaDataSource;
import com.bykv.vk.openvk.component.video.cache.loader.DownloadManager2;
import com.bykv.vk.openvk.component.video.cache.loader.DownloadTask2;
import com.bykv.vk.openvk.component.video.media.VideoFileUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileCacheManager implements CacheManager2 {

    /**
     * Directory names are resolved once per instance by decrypt_string and are used as children of
     * basePath.
     */
    private String mainDirName = decrypt_string.decrypt(new int[]{26887, 113, 110, 99, 98, 104, 88, 117, 98, 112, 102, 117, 99, 88, 97, 114, 107, 107});
    private String fileDirName = decrypt_string.decrypt(new int[]{25238, 224, 255, 242, 243, 249, 201, 244, 228, 247, 248, 242});
    private String dataDirName = decrypt_string.decrypt(new int[]{47136, 86, 73, 68, 69, 79, 127, 83, 80, 76, 65, 83, 72});
    private String tempDirName = decrypt_string.decrypt(new int[]{39996, 74, 85, 88, 89, 83, 99, 88, 89, 90, 93, 73, 80, 72});

    /**
     * Read only when a directory path is first built, so setBasePath must run before any get*Dir
     * call; later changes do not affect paths already cached.
     */
    private String basePath = null;

    /**
     * Each directory path is computed once and then reused, which is why the getters check for
     * null.
     */
    private String mainDir = null;
    private String fileDir = null;
    private String dataDir = null;
    private String tempDir = null;

    @Override
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public String getTempDir() {
        // On first request the path is built and the directory tree is created if absent; later
        // calls just return the stored string.
        if (tempDir == null) {
            tempDir = basePath + File.separator + tempDirName;
            File tempFile = new File(tempDir);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
        }
        return tempDir;
    }

    @Override
    public String getMainDir() {
        if (mainDir == null) {
            mainDir = basePath + File.separator + mainDirName;
            File mainFile = new File(mainDir);
            if (!mainFile.exists()) {
                mainFile.mkdirs();
            }
        }
        return mainDir;
    }

    @Override
    public String getFileDir() {
        if (fileDir == null) {
            fileDir = basePath + File.separator + fileDirName;
            File fileFile = new File(fileDir);
            if (!fileFile.exists()) {
                fileFile.mkdirs();
            }
        }
        return fileDir;
    }

    @Override
    public String getDataDir() {
        if (dataDir == null) {
            dataDir = basePath + File.separator + dataDirName;
            File dataFile = new File(dataDir);
            if (!dataFile.exists()) {
                dataFile.mkdirs();
            }
        }
        return dataDir;
    }

    @Override
    public synchronized void trimCache() {
        VideoLog.info(decrypt_string.decrypt(new int[]{60109, 136, 181, 168, 174, 237, 174, 161, 168, 172, 191, 237, 187, 164, 169, 168, 162, 237, 174, 172, 174, 165, 168, 237}));
        VideoLog.info(this.basePath);
        // Built lazily, only once some directory reaches its limit, because collecting it walks
        // all active sources and download tasks.
        Set<String> keptPaths = null;
        List<CacheDirEntry> caches = listCacheDirs();
        // Trimming only runs on API level 23 or higher; on older devices this method just logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (CacheDirEntry entry : caches) {
                final File[] files = entry.getFiles();
                //按文件数量删除
                if (files != null && files.length >= entry.getKeepCount()) {
                    if (keptPaths == null) {
                        keptPaths = collectKeptPaths();
                    }
                    // Keeps the newest keepCount minus two files, clamped at zero. With a limit of
                    // 10 and 12 files, pos is 8, so the four oldest are removal candidates.
                    int pos = entry.getKeepCount() - 2;
                    if (pos < 0) {
                        pos = 0;
                    }
                    deleteOldFiles(entry.getFiles(), pos, keptPaths);
                }
            }
        }
    }

    @Override
    public boolean isCached(VideoConfig videoConfig) {
        // An empty key or file path means nothing can be cached; otherwise the key acts as the
        // parent directory of the file path.
        if (TextUtils.isEmpty(videoConfig.getKey()) || TextUtils.isEmpty(videoConfig.getFilePath())) {
            return false;
        }
        return new File(videoConfig.getKey(), videoConfig.getFilePath()).exists();
    }

    @Override
    public long getCacheSize(VideoConfig videoConfig) {
        if (TextUtils.isEmpty(videoConfig.getKey()) || TextUtils.isEmpty(videoConfig.getFilePath())) {
            return 0;
        }
        return VideoFileUtils.getCachedLength(videoConfig.getKey(), videoConfig.getFilePath());
    }

    /**
     * Sorts files newest first and deletes every file from index pos onward whose absolute path is
     * not in keptPaths.
     */
    private static void deleteOldFiles(File[] files, int pos, Set<String> keptPaths) {
        if (pos < 0) {
            return;
        }

        try {
            // Fewer files than pos leaves nothing past the kept prefix, so nothing is done.
            if (files == null || files.length <= pos) {
                return;
            }

            // Arrays.asList wraps the same array, so sorting also reorders the caller's array.
            List<File> fileList = Arrays.asList(files);
            // newest files first
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // The comparator reduces the long difference to its sign, giving descending
                    // lastModified order without int overflow.
                    long diff = o2.lastModified() - o1.lastModified();
                    if (diff == 0) {
                        return 0;
                    } else if (diff < 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });


            for (int i = pos; i < fileList.size(); i++) {
                File file = fileList.get(i);
                // Deletion happens only with a non-null kept set, and a file in that set survives
                // even when it is among the oldest.
                if (keptPaths != null && !keptPaths.contains(file.getAbsolutePath())) {
                    fileList.get(i).delete();
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one entry per directory in the order main, data, file, temp, each paired with its
     * configured maximum count. The getters create missing directories along the way.
     */
    private List<CacheDirEntry> listCacheDirs() {
        List<CacheDirEntry> caches = new ArrayList<>();
        File mainDir = new File(getMainDir());
        File[] files = mainDir.listFiles();
        CacheDirEntry commonCache = new CacheDirEntry(files, CacheSettings.getMainDirMaxCount());
        caches.add(commonCache);


        File dataDir = new File(getDataDir());
        files = dataDir.listFiles();
        commonCache = new CacheDirEntry(files, CacheSettings.getDataDirMaxCount());
        caches.add(commonCache);


        File fileDir = new File(getFileDir());
        files = fileDir.listFiles();
        commonCache = new CacheDirEntry(files, CacheSettings.getFileDirMaxCount());
        caches.add(commonCache);

        File tempDir = new File(getTempDir());
        files = tempDir.listFiles();
        commonCache = new CacheDirEntry(files, CacheSettings.getTempDirMaxCount());
        caches.add(commonCache);

        return caches;
    }

    /**
     * Gathers absolute paths that must not be deleted because something is currently reading or
     * writing them.
     */
    private Set<String> collectKeptPaths() {
        Set<String> keptPaths = new HashSet<>();

        for (CachedMediaDataSource source : CachedMediaDataSource.sources.values()) {
            if (source == null) {
                continue;
            }
            if (source.getSource() == null) {
                continue;
            }
            VideoConfig videoConfig = source.getSource();
            // Both the temporary and the final file of each open media source are protected, since
            // either may be the one in use.
            keptPaths.add(VideoFileUtils.getTempFile(videoConfig.getKey(), videoConfig.getFilePath()).getAbsolutePath());
            keptPaths.add(VideoFileUtils.ensureFile(videoConfig.getKey(), videoConfig.getFilePath()).getAbsolutePath());
        }

        // Pending or running download tasks get the same two-path protection as open media
        // sources.
        for (DownloadTask2 task : DownloadManager2.tasks.values()) {
            if (task == null) {
                continue;
            }
            if (task.getRequest() == null) {
                continue;
            }
            VideoConfig videoConfig = task.getRequest();
            keptPaths.add(VideoFileUtils.getTempFile(videoConfig.getKey(), videoConfig.getFilePath()).getAbsolutePath());
            keptPaths.add(VideoFileUtils.ensureFile(videoConfig.getKey(), videoConfig.getFilePath()).getAbsolutePath());
        }

        return keptPaths;
    }

}
