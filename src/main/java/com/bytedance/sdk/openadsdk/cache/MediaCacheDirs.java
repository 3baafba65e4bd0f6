/*
 * Chooses and creates the SDK's media cache base directory from the storage type in settings. It
 * resolves the directory lazily into static baseDir and storageType. The two video cache managers
 * and the fixed subpaths are all built on that base. getCacheDirs instead builds both the internal
 * and the external directory regardless of the setting, and getCacheSizeLimits returns eight
 * limits in two identical groups of four, like the two groups of four paths.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheManager2;
import com.bykv.vk.openvk.component.video.cache.disk.store.FileCacheManager;
import com.bytedance.sdk.component.media.cache.disk.DirCacheManager;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.StorageDirs;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessChecker;
import com.common.decrypt_string;

import java.io.File;

public class MediaCacheDirs {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the next two constants are twice and three times that.
     */
    private static final long TEN_MB = 10 * 1024 * 1024;
    private static final long TWENTY_MB = 2 * TEN_MB;
    private static final long THIRTY_MB = 3 * TEN_MB;
    private static final int STORAGE_TYPE_EXTERNAL = 0;
    private static final int STORAGE_TYPE_INTERNAL = 1;

    public static String baseDir;
    private static String preloadDirCache;
    private static String splashDirCache;
    private static String imageDirCache;
    /**
     * Starts as internal (1) until getBaseDir first reads the setting, so getStorageType reports 1
     * before then.
     */
    private static int storageType = STORAGE_TYPE_INTERNAL;

    public static volatile CacheManager2 localVideoCache;
    public static volatile CacheManager2 remoteVideoCache;

    /**
     * Double-checked locking on the volatile field ensures only one manager is created; its base
     * path is set and it is trimmed once, at creation.
     */
    private static CacheManager2 getLocalVideoCache() {
        if (localVideoCache == null) {
            synchronized (MediaCacheDirs.class) {
                if (localVideoCache == null) {
                    localVideoCache = new FileCacheManager();
                    localVideoCache.setBasePath(getBaseDir());
                    localVideoCache.trimCache();
                }
            }
        }
        return localVideoCache;
    }

    private static CacheManager2 getRemoteVideoCache() {
        if (remoteVideoCache == null) {
            synchronized (MediaCacheDirs.class) {
                if (remoteVideoCache == null) {
                    remoteVideoCache = new DirCacheManager();
                    remoteVideoCache.setBasePath(getBaseDir());
                    remoteVideoCache.trimCache();
                }
            }
        }
        return remoteVideoCache;
    }

    private static String getBaseDir() {
        // Only the first resolution reads the setting; afterwards the stored path wins even if the
        // setting changes. baseDir is public and could be preset. Nothing here is synchronized.
        if (!TextUtils.isEmpty(baseDir)) {
            return baseDir;
        } else {
            storageType = AppContext.getSettings().getCacheStorageType();
            baseDir = createBaseDir(storageType);
            return baseDir;
        }
    }

    private static String createBaseDir(int storageType) {
        File baseFile;
        Context ctx = AppContext.getContext();
        String subDir = decrypt_string.decrypt(new int[]{19702,130,130,169,151,146});
        String tag = decrypt_string.decrypt(new int[]{57126,101,71,69,78,67,98,79,84,101,73,72,85,82,71,72,82,85});
        String msg;
        // Only type 1 gets internal storage; every other value, not just 0, takes the external
        // branch.
        if (storageType == STORAGE_TYPE_INTERNAL) {
            msg = decrypt_string.decrypt(new int[]{7274,86805,92482,85487,101506,83762,85186});
            Logger2.logTagged(tag, msg);
            baseFile = StorageDirs.getInternalCacheDir(ctx, MultiProcessChecker.isMultiProcess(), subDir);
        } else {
            msg = decrypt_string.decrypt(new int[]{12668,97795,83028,92266,106900,92708,90580});
            Logger2.logTagged(tag, msg);
            baseFile = StorageDirs.getExternalCacheDir(ctx, MultiProcessChecker.isMultiProcess(), subDir);
        }

        // A plain file at the target path is removed so that mkdirs can create a directory there.
        // The mkdirs result is not checked, and the path is returned either way.
        if (baseFile.isFile()) {
            baseFile.delete();
        }

        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }

        return baseFile.getAbsolutePath();
    }

    public static CacheManager2 getVideoCache(int storageType) {
        // The argument only picks the manager class (1 gives DirCacheManager, any other value
        // FileCacheManager). Both use the base directory chosen by the setting.
        return storageType == STORAGE_TYPE_INTERNAL ? getRemoteVideoCache() : getLocalVideoCache();
    }

    public static String getDefaultCacheDir() {
        return getBaseDir() + File.separator + decrypt_string.decrypt(new int[]{15981,27,4,9,8,2,50,15,31,12,3,9});
    }

    public static String[] getCacheDirs() {
        // Creates both directories on disk. The first four returned paths come from the type 1
        // directory and the last four from the type 0 directory, whatever the variable names say.
        String externalDir = createBaseDir(STORAGE_TYPE_INTERNAL);
        DirCacheManager externalCache = new DirCacheManager();
        externalCache.setBasePath(externalDir);

        String internalDir = createBaseDir(STORAGE_TYPE_EXTERNAL);
        DirCacheManager internalCache = new DirCacheManager();
        internalCache.setBasePath(internalDir);

        return new String[]{
                externalCache.getCacheDirPath(),
                externalCache.getTempDirPath(),
                externalCache.getRootDirPath(),
                externalCache.getIndexDirPath(),
                internalCache.getCacheDirPath(),
                internalCache.getTempDirPath(),
                internalCache.getRootDirPath(),
                internalCache.getIndexDirPath()
        };
    }

    public static int getStorageType() {
        return storageType;
    }

    public static String resolvePath(String path) {
        // Joins the base and the path with the platform separator, e.g. base /x/cache and "image"
        // give /x/cache/image.
        return getBaseDir() + File.separator + path;
    }

    public static String getPreloadDir() {
        // Memoized on first call, so it keeps the base directory that was current at that moment.
        if (preloadDirCache == null) {
            preloadDirCache = resolvePath(decrypt_string.decrypt(new int[]{27300,215,212,200,197,215,204,251,205,201,197,195,193}));
        }
        return preloadDirCache;
    }

    public static String getSplashDir() {
        if (splashDirCache == null) {
            splashDirCache = resolvePath(decrypt_string.decrypt(new int[]{28521,0,4,8,14,12}));
        }
        return splashDirCache;
    }

    /** Where the image loader keeps its disk cache, below the base directory like the others. */
    public static String getImageCachePath() {
        if (imageDirCache == null) {
            imageDirCache = resolvePath("image");
        }
        return imageDirCache;
    }

    public static long[] getCacheSizeLimits() {
        // The pattern 10, 20, 30, 20 MB repeats twice; e.g. index 2 and index 6 are both
        // 31,457,280 bytes.
        long[] sizes = new long[8];
        sizes[0] = TEN_MB;
        sizes[1] = TWENTY_MB;
        sizes[2] = THIRTY_MB;
        sizes[3] = TWENTY_MB;
        sizes[4] = TEN_MB;
        sizes[5] = TWENTY_MB;
        sizes[6] = THIRTY_MB;
        sizes[7] = TWENTY_MB;
        return sizes;
    }
}
