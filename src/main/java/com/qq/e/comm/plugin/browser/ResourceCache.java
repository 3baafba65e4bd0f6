/*
 * Serves intercepted URIs from local cache files, deciding per request whether to read from cache
 * only, read with an optional download, or refuse. openUri sorts a URI by its Ads.keyOf key and by
 * host-plus-path prefixes from plugin settings, then openStream picks a directory by source:
 * cacheDir for RESOURCE, tempDir for any other source. On a miss, openStream may call
 * downloadAndOpen, which starts prefetch (image loader) or downloadToCache (download request) and
 * blocks up to three seconds on a LoadCallback. Each cache lookup, download result and download
 * error is reported through StatReporter. Sets and flags read from settings are loaded lazily once
 * under double-checked locking and then kept for the singleton's lifetime.
 */
package com.qq.e.comm.plugin.browser;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache4.DownloadRequest;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.image.ImageLoadCallback;
import com.qq.e.comm.plugin.image.ImageLoadResult;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton; all lazily filled fields below are guarded by synchronizing on this
 * instance and are never reset after the first load.
 */
public class ResourceCache {
    private static final String TAG = "l";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile ResourceCache instance = null;
    /**
     * Field initializers run while cacheDir is still null, so ensureCacheDir fetches the plugin
     * cache directory, creates it if absent, and assigns it as a side effect before this
     * assignment stores the same value.
     */
    private File cacheDir = ensureCacheDir();
    /**
     * Holds files written by downloadToCache and read by getCacheFile; both name files with
     * FileUtils2.md5Name(url), which is how a later lookup finds a finished download.
     */
    private File tempDir = FileUtils2.getCacheSpecialDir();

    /**
     * These sets and flags stay null until their getter first reads plugin settings; null means
     * "not loaded yet", not "empty" or "false".
     */
    private volatile Set<String> preloadPrefixes;
    private volatile Set<String> excludedPrefixes;
    private volatile Set<String> allowedPrefixes;
    private volatile Set<String> allowedHosts;
    private volatile Boolean cacheEnabledFlag;
    private volatile Boolean reportEnabledFlag;
    private volatile Boolean downloadOnDemandFlag;
    private volatile Boolean downloadFallbackFlag;

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private ResourceCache() {
    }

    /**
     * Returns null only for an empty URI string or a refused key. Otherwise it returns a pair
     * whose stream may still be null on a miss or failure, so callers must check both the pair and
     * its first element.
     */
    public Pair<FileInputStream, Ads.CacheSource> openUri(Uri uri) {
        String uriString = uri.toString();
        if (TextUtils.isEmpty(uriString)) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{33087, 74, 77, 83, 31, 2, 2, 31, 81, 74, 83, 83, 31, 80, 77, 31, 90, 82, 79, 75, 70}));
            return null;
        }
        // The key drives every branch below. A key found in the preload set or a host-plus-path
        // prefix match forces the RESOURCE source; a key in the excluded set keeps the source Ads
        // derives from it.
        String key = Ads.keyOf(uri);
        Ads.CacheSource source = Ads.sourceOf(key);

        FileInputStream inputStream;
        // Set membership is an exact match on the key, while matchesExcludedPrefix does prefix
        // matching on host plus path; either one is enough to take this branch.
        if (getPreloadPrefixes().contains(key) || matchesExcludedPrefix(uri)) {
            Logger2.log(TAG, new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{43029, 101, 103, 122, 109, 108, 53, 124, 120, 116, 114, 112, 47, 53})).append(uriString).toString());
            source = Ads.CacheSource.RESOURCE;
            inputStream = openCachedStream(uriString, source);
        } else if (getExcludedPrefixes().contains(key)) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{57451, 27, 25, 4, 19, 18, 75, 25, 14, 24, 4, 30, 25, 8, 14, 81, 75}) + uriString);
            inputStream = openCachedStream(uriString, source);
        } else {
            // A non-empty key that none of the lists above accepted is refused outright, with no
            // cache read and no download.
            if (!TextUtils.isEmpty(key)) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{51620, 212, 214, 203, 220, 221, 132, 194, 197, 205, 200, 158, 132}) + uriString);
                // The refusal is reported only when the report flag in settings equals 1.
                if (isReportEnabled()) {
                    ReportEvent event = new ReportEvent(1110105);
                    event.setExtraParams(new ReportParams2().put(decrypt_string.decrypt(new int[]{64521, 124, 123, 101}), uriString));
                    StatReporter.report(event);
                }
                return null;
            }
            // An empty key falls through to a cache-only read: RESOURCE directory, no download on
            // a miss.
            inputStream = openCacheOnly(uriString);
        }
        // Source is RESOURCE for the first and last branches and the Ads-derived value for the
        // excluded-set branch.
        return new Pair<>(inputStream, source);
    }

    /**
     * Can be called many times. It repopulates cacheDir only when it is null and recreates the
     * directory if it has been removed; the mkdirs result is not checked.
     */
    private File ensureCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileUtils2.getPluginCacheDir();
        }
        // Guards against the directory being deleted while the process runs, for example when
        // prefetch calls this before writing.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Looks only in the RESOURCE directory; getCacheFile covers tempDir.
     */
    private File findCachedFile(String url) {
        return findCachedFileIn(url, cacheDir);
    }

    /**
     * File name is the md5 name of the whole URL string, so the same URL always maps to the same
     * file, and two spellings of one resource map to different files.
     */
    private File findCachedFileIn(String url, File runtimeCacheDir) {
        File result = null;
        File file = new File(runtimeCacheDir, FileUtils2.md5Name(url));
        // A zero-length file counts as a miss and is deleted, so a truncated earlier write cannot
        // be served and the next miss may download again.
        if (file.exists()) {
            if (file.length() > 0) {
                result = file;
            } else {
                try {
                    file.delete();
                } catch (Exception e) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{45852, 123, 121, 104, 90, 117, 112, 121, 75, 117, 104, 116, 73, 110, 112, 60}), e);
                }
            }
        }
        return result;
    }

    /**
     * Never downloads: passes allowDownload false, so a miss yields null after reporting the miss.
     */
    private FileInputStream openCacheOnly(String url) {
        FileInputStream inputStream = openStream(url, Ads.CacheSource.RESOURCE, false);
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{25030, 178, 180, 191, 129, 163, 178, 128, 175, 170, 163, 143, 168, 182, 179, 178, 149, 178, 180, 163, 167, 171, 252, 230, 227, 181, 234, 230, 179, 180, 170, 230, 251, 230, 227, 181}), new Object[]{(inputStream != null ? decrypt_string.decrypt(new int[]{28919, 132, 130, 148, 148, 146, 132, 132}) : decrypt_string.decrypt(new int[]{50106, 220, 219, 211, 214})), url});
        return inputStream;
    }

    /**
     * Despite its name, this matches against the allowed-prefix set from settings; an empty set
     * never matches.
     */
    private boolean matchesExcludedPrefix(Uri uri) {
        boolean result = false;
        Set<String> prefixes = getAllowedPrefixes();
        if (prefixes.size() <= 0) {
            return false;
        }
        // For example, host a.com and path /img/x.png give a.com/img/x.png, which matches a prefix
        // a.com/img; the scheme and query are not part of the compared string.
        String path = uri.getHost() + uri.getPath();
        for (String prefix : prefixes) {
            if (path.startsWith(prefix)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Double-checked locking on the class; the volatile field makes the second null check safe.
     */
    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }
        return instance;
    }

    /**
     * Loaded once from settings; an empty setting gives an empty set, which makes
     * matchesExcludedPrefix return false for every URI.
     */
    private Set<String> getAllowedPrefixes() {
        if (allowedPrefixes == null) {
            synchronized (this) {
                if (allowedPrefixes == null) {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    String prefixString = configStore.getStringOrFallback(
                            decrypt_string.decrypt(new int[]{1247, 168, 182, 178, 184, 170, 175}), decrypt_string.decrypt(new int[]{17399}));
                    // Guards the split so that an empty setting becomes an empty set.
                    if (TextUtils.isEmpty(prefixString)) {
                        allowedPrefixes = new HashSet<String>();
                    } else {
                        allowedPrefixes = new HashSet<String>(
                                Arrays.asList(TextUtils.split(prefixString, decrypt_string.decrypt(new int[]{51309, 65}))));
                    }
                }
            }
        }
        return allowedPrefixes;
    }

    /**
     * Same load pattern as getAllowedPrefixes, but with a built-in fallback value and no
     * empty-string guard before the split.
     */
    private Set<String> getAllowedHosts() {
        if (allowedHosts == null) {
            synchronized (this) {
                if (allowedHosts == null) {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    String prefixString = configStore.getStringOrFallback(decrypt_string.decrypt(new int[]{4420, 51, 49, 52, 38, 40}), decrypt_string.decrypt(new int[]{61274, 43, 32, 41, 116, 61, 62, 46, 51, 55, 61, 116, 57, 53, 55, 117, 47, 52, 51, 53, 52, 117, 40, 63, 41, 117, 47, 52, 51, 53, 52, 5, 41, 51, 46, 63, 117, 42, 59, 61, 63, 117, 27, 20, 12, 51, 62, 63, 53, 31, 52, 62, 57, 59, 40, 62, 117}));
                    allowedHosts = new HashSet<String>(
                            Arrays.asList(TextUtils.split(prefixString, decrypt_string.decrypt(new int[]{34773, 249}))));
                }
            }
        }
        return allowedHosts;
    }

    /**
     * True only when the setting equals 1; a missing setting defaults to 0 and gives false. Used
     * only for RESOURCE misses.
     */
    private boolean isDownloadOnDemand() {
        if (downloadOnDemandFlag == null) {
            synchronized (this) {
                if (downloadOnDemandFlag == null) {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    downloadOnDemandFlag = configStore.getInt(decrypt_string.decrypt(new int[]{24793, 174, 188, 187, 134, 169, 171, 182, 161, 160, 134, 176, 180, 190, 134, 186, 184, 186, 177, 188}),
                            0) == 1;
                }
            }
        }
        return downloadOnDemandFlag;
    }

    /**
     * Checked after the on-demand flag, so when it is 1 it enables downloads for every source,
     * RESOURCE included.
     */
    private boolean isDownloadFallback() {
        if (downloadFallbackFlag == null) {
            synchronized (this) {
                if (downloadFallbackFlag == null) {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    downloadFallbackFlag = configStore.getInt(decrypt_string.decrypt(new int[]{17838, 217, 203, 204, 241, 222, 220, 193, 214, 215, 241, 220, 203, 221, 241, 205, 207, 205, 198, 203}),
                            0) == 1;
                }
            }
        }
        return downloadFallbackFlag;
    }

    /**
     * Gates only the refusal report in openUri; the cache-source and download reports in this
     * class are sent regardless.
     */
    private boolean isReportEnabled() {
        if (reportEnabledFlag == null) {
            synchronized (this) {
                if (reportEnabledFlag == null) {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    reportEnabledFlag = configStore.getInt(decrypt_string.decrypt(new int[]{44236, 187, 169, 174, 147, 188, 190, 163, 180, 181, 147, 162, 163, 184, 147, 164, 165, 184, 147, 169, 186, 169, 162, 184}),
                            0) == 1;
                }
            }
        }
        return reportEnabledFlag;
    }

    /**
     * Cache lookup that may download on a miss, depending on the two download flags.
     */
    private FileInputStream openCachedStream(String url, Ads.CacheSource source) {
        return openStream(url, source, true);
    }

    /**
     * Hit or miss is reported before any stream is opened, so a hit that later fails to open, or
     * is skipped, still counts as a hit.
     */
    private FileInputStream openStream(String url, Ads.CacheSource source, boolean allowDownload) {
        File cachedFile;
        // RESOURCE reads cacheDir; any other source reads tempDir through getCacheFile, which also
        // returns null for an empty URL.
        if (source == Ads.CacheSource.RESOURCE) {
            cachedFile = findCachedFile(url);
        } else {
            cachedFile = getCacheFile(url);
        }
        FileInputStream inputStream;
        if (cachedFile != null) {//缓存有
            reportCacheSource(source, 1);
            try {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{41842, 21, 23, 6, 82, 0, 23, 1, 2, 29, 28, 1, 23, 82, 20, 0, 29, 31, 82, 17, 19, 17, 26, 23, 72, 82}) + url);
                // A cached AVIF file under RESOURCE yields a null stream even though it is
                // present, so the caller gets no data for it.
                if (!(source == Ads.CacheSource.RESOURCE && BitmapLoader.isAvif(cachedFile))) {
                    inputStream = new FileInputStream(cachedFile);
                } else {
                    inputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                inputStream = null;
            }
        } else {//缓存没有
            // On a miss, the status is -1; on a hit, it is 1.
            reportCacheSource(source, -1);
            if (allowDownload) {//是否下载
                // On-demand download applies only to RESOURCE; for any other source, or when
                // on-demand is off, the fallback flag decides.
                if (source == Ads.CacheSource.RESOURCE && isDownloadOnDemand()) {
                    inputStream = downloadAndOpen(url, source);
                } else if (isDownloadFallback()) {
                    inputStream = downloadAndOpen(url, source);
                } else {
                    inputStream = null;
                }
            } else {
                inputStream = null;
            }
        }
        return inputStream;
    }

    /**
     * Turns an asynchronous download into a blocking call: the callback stores the file and
     * releases the latch, and this thread waits at most three seconds. Results that arrive after
     * the timeout are not used.
     */
    private FileInputStream downloadAndOpen(String url, Ads.CacheSource source) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        FileInputStream result = null;
        // Anonymous classes can only capture final locals, so the mutable holder carries the file
        // out of the callback.
        final FileHolder holder = new FileHolder();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onSuccess(File file) {
                holder.file = file;
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Exception e, int errorCode) {
                countDownLatch.countDown();
                Logger2.log(TAG, e.getMessage());
            }
        };

        // The state value 1 (RESOURCE, via prefetch) or 2 (other sources, via downloadToCache) is
        // sent only with the failure report below.
        int stateType;
        if (source == Ads.CacheSource.RESOURCE) {
            stateType = 1;
            prefetch(url, callback);
        } else {
            stateType = 2;
            downloadToCache(url, callback);
        }

        try {
            long elapse = System.currentTimeMillis();
            // The await result is ignored; a timeout and a failure look the same here, since both
            // leave holder.file null.
            countDownLatch.await(3, TimeUnit.SECONDS);
            // A success within three seconds is logged with its wait time in milliseconds; a
            // FileNotFoundException while opening the file yields null silently.
            if (holder.file != null) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{42846, 58, 49, 41, 48, 50, 49, 63, 58, 126, 61, 49, 51, 46, 50, 59, 42, 59, 58, 114, 126, 42, 55, 51, 59, 126, 99, 126}) + (System.currentTimeMillis() - elapse));
                try {
                    result = new FileInputStream(holder.file);
                } catch (FileNotFoundException e) {
                    // ignored
                }
            } else {
                Logger2.warn(TAG, decrypt_string.decrypt(new int[]{49978, 94, 85, 77, 84, 86, 85, 91, 94, 26, 110, 83, 87, 95, 85, 79, 78, 127, 66, 89, 95, 74, 78, 83, 85, 84, 22, 26, 79, 72, 86, 26, 7, 26}) + url);
                // Reported both for a failed download and for one that did not finish within three
                // seconds.
                StatReporter.report(1110107, null, Integer.valueOf(stateType), null);
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting logs and returns null.
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{35990, 242, 249, 225, 248, 250, 249, 247, 242, 182, 223, 248, 226, 243, 228, 228, 227, 230, 226, 243, 242, 211, 238, 245, 243, 230, 226, 255, 249, 248, 186, 182, 227, 228, 250, 182, 171, 182}) + url, e);
        }
        return result;
    }

    /**
     * Reports the error with the URL and message, then forwards the same exception and code to the
     * callback when one is given.
     */
    private void reportDownloadError(String url, LoadCallback callback, Exception e, int errorCode) {
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(new int[]{22961, 196, 195, 221}), url);
        params.put(decrypt_string.decrypt(new int[]{47213, 0, 30, 10}), e.getMessage());
        StatReporter.reportError(1110106, null, Integer.valueOf(errorCode), params);
        if (callback != null) {
            callback.onFailure(e, errorCode);
        }
    }

    /**
     * Sends one stat per finished download, with the elapsed time and the size, then tells the
     * callback the outcome; file must not be null here.
     */
    private void reportDownloadResult(int actionType, File file, long elapsed, LoadCallback callback) {
        StatParams params = new StatParams(actionType);
        params.setLongParam(elapsed);

        if (file.exists()) {
            // Size in whole kilobytes, rounded down: 5000 bytes >> 10 gives 4, and 1000 bytes
            // gives 0.
            params.setIntParam((int) (file.length() >> 10));//kb
            if (callback != null) {
                callback.onSuccess(file);
            }
        } else {
            // A missing file is sent as size -1 and reaches the callback as a failure with code
            // 0x008000 (32768).
            params.setIntParam(-1);
            if (callback != null) {
                callback.onFailure(new Exception(decrypt_string.decrypt(new int[]{10512, 85143, 92134, 91933, 94792, 97848})), 0x008000);
            }
        }
        StatReporter.report(params);
    }

    /**
     * Uses one event id for RESOURCE lookups and another for every other source; status is 1 for a
     * hit and -1 for a miss.
     */
    private void reportCacheSource(Ads.CacheSource source, int status) {
        StatReporter.report(
                source == Ads.CacheSource.RESOURCE ? 1110108 : 1110104,
                null,
                Integer.valueOf(status),
                null);
    }

    /**
     * Receives the outcome of prefetch or downloadToCache; downloadAndOpen relies on whichever
     * method fires first to release its latch.
     */
    public interface LoadCallback {
        void onSuccess(File file);

        void onFailure(Exception e, int errorCode);
    }

    /**
     * Downloads through the image loader into cacheDir under the md5 name. An empty path just logs
     * and returns, and a file that already exists only logs; in both cases no callback method is
     * called.
     */
    public void prefetch(String path, LoadCallback callback) {
        if (TextUtils.isEmpty(path)) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{31290, 94, 85, 77, 84, 86, 85, 91, 94, 115, 87, 91, 93, 95, 26, 79, 72, 86, 26, 83, 73, 26, 95, 87, 74, 78, 67, 26, 85, 72, 26, 84, 79, 86, 86}));
            return;
        }
        String filename = FileUtils2.md5Name(path);
        File file = new File(ensureCacheDir(), filename);
        // Existence alone counts here, unlike findCachedFileIn, which also rejects zero-length
        // files.
        if (file.exists()) {
            Logger2.log(TAG, path + decrypt_string.decrypt(new int[]{4661, 15, 21, 84428, 85153, 91313, 96178, 89283, 95513, 83205, 85959, 84333, 83229}));
        } else {
            final long elapse = System.currentTimeMillis();
            // The start time is captured before preload so that the elapsed time sent to
            // reportDownloadResult includes the whole load.
            ImageLoader.getInstance().preload(path, new ImageLoadCallback() {
                @Override
                public void onLoaded(String url, ImageView view, ImageLoadResult result) {
                    // An extra event is reported only when the image loader fetched the file from
                    // the network rather than its own cache.
                    if (!result.isFromCache()) {
                        StatReporter.report(9130005, null, Integer.valueOf(1));
                    }
                    reportDownloadResult(2060001, result.getFile(), System.currentTimeMillis() - elapse, callback);
                }

                @Override
                public void onFailed(String url, int state, Exception e) {
                    reportDownloadError(url, callback, e, state);
                }
            });
        }
    }

    /**
     * Lookup in tempDir only, with the same empty-file rule as the RESOURCE lookup; an empty URL
     * returns null.
     */
    public File getCacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return findCachedFileIn(url, tempDir);
    }

    /**
     * Queues a download into tempDir, named so that getCacheFile finds it later. The final copies
     * of the parameters let the anonymous callback use them.
     */
    public void downloadToCache(String path, LoadCallback callback) {
        final String url = path;
        final LoadCallback loadCallback = callback;
        // Overwrite is off and no md5 check is made on the result.
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setDir(tempDir)
                .setFileName(FileUtils2.md5Name(path))
                .setOverwrite(false)
                .setVerifyMd5(false)
                .setUrl(path)
                .build();

        // Fully qualified because that class shares this class's simple name; it carries out the
        // request and calls back on completion, failure or cancel.
        com.qq.e.comm.plugin.cache4.ResourceCache.getInstance().requestCache(request, new DownloadCallback() {

            @Override
            public void onCompleted(File file, long costTime) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{46331, 159, 148, 140, 149, 151, 148, 154, 159, 219, 136, 142, 152, 152, 158, 136, 136, 215, 219, 142, 137, 151, 198}) + url + decrypt_string.decrypt(new int[]{19359, 179, 191, 235, 246, 242, 250, 191, 162, 191}) + costTime);
                reportDownloadResult(2060003, file, costTime, loadCallback);
            }

            @Override
            public void onFailed(DownloadError downloadError) {
                Logger2.warn(TAG, decrypt_string.decrypt(new int[]{28366, 170, 161, 185, 160, 162, 161, 175, 170, 238, 168, 175, 167, 162, 226, 238, 187, 188, 162, 238, 243, 238}) + url + decrypt_string.decrypt(new int[]{17210, 26, 22, 95, 72, 72, 85, 72, 121, 85, 94, 95, 0}) + downloadError.getErrorCode() + decrypt_string.decrypt(new int[]{55829, 57, 53, 112, 103, 103, 122, 103, 88, 102, 114, 47}) + downloadError.getMessage());
                reportDownloadError(url, loadCallback, downloadError, downloadError.getErrorCode());
            }

            // A cancel reaches the callback as a failure with code 64 and is not reported through
            // StatReporter.
            @Override
            public void onCanceled() {
                if (loadCallback != null) {
                    loadCallback.onFailure(new Exception(decrypt_string.decrypt(new int[]{19281, 66906, 115756, 115706, 71815, 75481})), 64);
                }
            }
        });
    }

    /**
     * Public flag read once from settings; true only when the value is 1, and it is not consulted
     * anywhere in this class.
     */
    public boolean isCacheEnabled() {
        if (cacheEnabledFlag == null) {
            synchronized (this) {
                if (cacheEnabledFlag == null) {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    cacheEnabledFlag = configStore.getInt(decrypt_string.decrypt(new int[]{19661, 186, 168, 175, 146, 189, 191, 162, 181, 180}),
                            0) == 1;
                }
            }
        }
        return cacheEnabledFlag;
    }

    /**
     * Same host-plus-path prefix test as matchesExcludedPrefix, but against the allowed-host set;
     * an empty set never matches.
     */
    public boolean matchesAllowedHost(Uri uri) {
        boolean result = false;
        Set<String> prefixes = getAllowedHosts();
        if (prefixes.size() <= 0) {
            return false;
        }
        // For example, host cdn.x.org and path /a/b give cdn.x.org/a/b, which matches a configured
        // entry cdn.x.org/a.
        String path = uri.getHost() + uri.getPath();
        for (String prefix : prefixes) {
            if (path.startsWith(prefix)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Key set whose members force the RESOURCE source in openUri. An empty or missing setting
     * falls back to a built-in list, so this set is never built from an empty string.
     */
    public Set<String> getPreloadPrefixes() {
        if (preloadPrefixes == null) {
            synchronized (this) {
                if (preloadPrefixes == null) {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    String prefixString = configStore.getOptionalString(
                            decrypt_string.decrypt(new int[]{37384, 127, 109, 106, 87, 120, 122, 103, 112, 113, 87, 97, 101, 111, 87, 123, 125, 110, 110, 97, 112}));
                    if (TextUtils.isEmpty(prefixString)) {
                        prefixString = decrypt_string.decrypt(new int[]{55043, 105, 115, 100, 47, 105, 115, 102, 100, 47, 115, 109, 100});
                    }
                    // Split on the configured separator; duplicate entries collapse in the
                    // HashSet, and openUri tests keys against the set by exact equality.
                    preloadPrefixes = new HashSet<String>(
                            Arrays.asList(TextUtils.split(prefixString, decrypt_string.decrypt(new int[]{7388, 240}))));
                }
            }
        }
        return preloadPrefixes;
    }

    /**
     * Key set for which openUri keeps the Ads-derived source and allows download; like the preload
     * set, it falls back to a built-in list when the setting is empty.
     */
    public Set<String> getExcludedPrefixes() {
        if (excludedPrefixes == null) {
            synchronized (this) {
                if (excludedPrefixes == null) {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    String prefixString = configStore.getOptionalString(
                            decrypt_string.decrypt(new int[]{44880, 39, 53, 50, 15, 32, 34, 63, 40, 41, 15, 34, 53, 35, 15, 35, 37, 54, 54, 57, 40}));
                    if (TextUtils.isEmpty(prefixString)) {
                        prefixString = decrypt_string.decrypt(new int[]{24983, 255, 227, 250, 251, 187, 253, 228, 187, 244, 228, 228});
                    }
                    excludedPrefixes = new HashSet<String>(
                            Arrays.asList(TextUtils.split(prefixString, decrypt_string.decrypt(new int[]{36425, 101}))));
                }
            }
        }
        return excludedPrefixes;
    }

    /**
     * Written by the download callback thread and read by the waiting thread after the latch is
     * released or the wait times out.
     */
    private static final class FileHolder {
        File file;
    }

}
