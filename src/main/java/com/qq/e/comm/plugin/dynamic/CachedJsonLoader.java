/*
 * Loads a JSON document from a URL whose last 32 characters are used as an MD5, keeping a copy in
 * a cache directory under that MD5 as its file name. checkCachedFile is the entry point. It
 * derives the expected MD5 and cache file, and requests a download when the file is missing.
 * Otherwise it checks the cached contents on a pool thread and downloads again on a mismatch.
 * Parsed objects reach the subclass through onJsonLoaded, flagged as cached or fresh, while empty
 * or unparsable content gets its file deleted instead.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache4.DownloadRequest;
import com.qq.e.comm.plugin.cache4.ResourceCache;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

abstract class CachedJsonLoader {
    private final File cacheDir;
    private final String url;
    /**
     * When false, a cached file whose MD5 matches is checked but never parsed or delivered, so
     * only fresh downloads reach onJsonLoaded.
     */
    private final boolean parseCached;
    /**
     * Written by checkCachedFile before requestDownload or the background check reads it, and
     * passed to the download request builder as its MD5.
     */
    private String expectedMd5;
    private File cacheFile;

    public CachedJsonLoader(File directory, String jsonUrl, boolean parseCached) {
        this.cacheDir = directory;
        this.url = jsonUrl;
        this.parseCached = parseCached;
    }

    /**
     * Runs on whichever thread delivered the content, either the download callback's or a
     * ThreadPools.commonPool worker, so implementations should not assume the UI thread.
     */
    abstract void onJsonLoaded(JSONObject object, boolean cached);

    private void requestDownload() {
        // The request saves into cacheDir and carries the expected MD5, with caching and redirect
        // following both turned off.
        DownloadRequest downloadRequest = new DownloadRequest.DownloadRequestBuilder().setUrl(url)
                .setDirectory(cacheDir).setMd5(expectedMd5).setCacheable(false)
                .setFollowRedirect(false)
                .build();

        ResourceCache.getInstance().requestCache(downloadRequest, new DownloadCallback() {
            @Override
            public void onCompleted(File file, long downloadTime) {
                // A null file gives nothing to parse, so the loader stops here without calling
                // onJsonLoaded.
                if (file == null) {
                    return;
                }
                String fileContent = FileUtils2.readFileAsString(file);
                // Passing false marks the object as freshly downloaded rather than read from the
                // cache.
                handleDownloadedFile(file, fileContent, false);
            }

            @Override
            public void onFailed(DownloadError error) {
                // Builds a report event carrying the error code, plus parameters holding the error
                // message and the requested URL.
                new ReportEvent(1190007).setCode(error.getErrorCode());
                ReportParams2 reportParams = new ReportParams2();
                String strDec1 = com.common.decrypt_string.decrypt(new int[]{
                        60944,127,100
                });
                String message = error.getMessage();
                reportParams.put(strDec1, message);
                String strDec2 = com.common.decrypt_string.decrypt(new int[]{
                        19953,131,130
                });
                String jsonUrl = url;
                reportParams.put(strDec2, jsonUrl);
            }
        });
    }

    /**
     * Empty content, or content that JSONObject rejects, deletes the file so the next
     * checkCachedFile downloads it again; onJsonLoaded only ever receives a successfully parsed
     * object.
     */
    private void handleDownloadedFile(File file, String content, boolean cached) {
        if (TextUtils.isEmpty(content)) {
            file.delete();
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(content);
            onJsonLoaded(jsonObj, cached);
        } catch (JSONException e) {
            file.delete();
        }
    }

    void checkCachedFile() {
        if (url != null) {
            int urlLen = url.length();
            // Example: a 50-character URL gives substring(18), its last 32 characters, used both
            // as the expected hash and as the cache file name. A null URL or one shorter than 40
            // characters does nothing and never calls back.
            if (urlLen >= 40) {
                // The last 32 characters of the URL are the MD5 of the file content
                String md5Substring = url.substring(urlLen - 32);
                expectedMd5 = md5Substring;
                cacheFile = new File(cacheDir, expectedMd5);
                boolean fileExists = cacheFile.exists();

                // With no cached copy there is nothing to verify, so the download is requested
                // straight from the calling thread.
                if (!fileExists) {
                    requestDownload();
                    return;
                }

                // Reading and hashing the file run on the shared pool so the caller is not blocked
                // by disk I/O.
                ThreadPools.commonPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        String fileContent = FileUtils2.readFileAsString(cacheFile);
                        String fileMd5 = Md5Util.md5(fileContent);
                        boolean md5Matches = expectedMd5.equals(fileMd5);

                        // A mismatched copy is deleted before the new download so stale content
                        // can't be read again.
                        if (!md5Matches) {
                            cacheFile.delete();
                            requestDownload();
                        } else if (parseCached) {
                            handleDownloadedFile(cacheFile, fileContent, true);
                        }
                    }
                });
            }
        }
    }
}
