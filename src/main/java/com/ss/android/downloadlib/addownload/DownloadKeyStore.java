package com.ss.android.downloadlib.addownload;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps download URLs to download keys.
 */
public class DownloadKeyStore {
    /**
     * URL to file name, filled only by getFileName and only for URLs it accepts.
     */
    private final ConcurrentHashMap<String, String> mUrlFileNames = new ConcurrentHashMap<>();
    /**
     * URL to download key.
     */
    private final ConcurrentHashMap<String, String> mUrlKeys = new ConcurrentHashMap<>();

    /**
     * Get the singleton instance.
     */
    public static DownloadKeyStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Map a URL to a key unless the URL already has one.
     */
    public void putKey(String key, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return;
        }
        // The first key stored for a URL is kept, and later calls leave it unchanged. Empty url or
        // key is ignored.
        if (mUrlKeys.containsKey(url)) {
            return;
        }
        mUrlKeys.put(url, key);
    }

    /**
     * Resolve a URL to its download key.
     * Uses filename deduplication to find existing keys for duplicate URLs.
     */
    public String resolveKey(String url) {
        // Null unless the URL already has a key.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mUrlKeys.isEmpty()) {
            return null;
        }
        if (!mUrlKeys.containsKey(url)) {
            return null;
        }
        // Check for duplicate file names to reuse existing keys
        String fileName = getFileName(url);
        // getFileName just recorded this URL, so it can match itself too. Whichever same-named URL
        // the iteration reaches first supplies the key, and that key replaces this URL's own.
        if (fileName != null && mUrlFileNames.containsValue(fileName)) {
            for (Map.Entry<String, String> entry : mUrlFileNames.entrySet()) {
                if (TextUtils.equals(entry.getValue(), fileName)) {
                    String existingUrl = entry.getKey();
                    String key = mUrlKeys.get(existingUrl);
                    mUrlKeys.put(url, key);
                    if (!mUrlFileNames.containsKey(url)) {
                        mUrlFileNames.put(url, fileName);
                    }
                    return key;
                }
            }
        }
        return mUrlKeys.get(url);
    }

    /**
     * Generate a key for a download model from its file name and package name.
     */
    public String generateKey(DownloadModel model) {
        String url = model.getDownloadUrl();
        String fileName = getFileName(url);
        // Null when getFileName rejects the URL. No key is stored in that case.
        if (fileName == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        String key = DownloadUtils.getDigest(fileName + model.getPackageName());
        // Unlike putKey, this replaces any key already stored for the URL.
        mUrlKeys.put(url, key);
        return key;
    }

    /**
     * Returns the last path segment of the URL if the scheme and the file suffix match, else null.
     * Matching URLs are remembered with their file name.
     */
    private String getFileName(String url) {
        // A parse error or a URL without a path segment ends in the catch and returns null.
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String lastSegment = uri.getLastPathSegment();
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{11440, 216, 196, 196, 192, 195}), scheme)) {
                if (lastSegment.endsWith(decrypt_string.decrypt(new int[]{19429, 203, 132, 149, 142}))) {
                    mUrlFileNames.put(url, lastSegment);
                    return lastSegment;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Remove every URL mapped to the given key.
     */
    public void removeKey(String key) {
        // The ConcurrentHashMap iterator allows removal while walking, and the file name entry is
        // dropped together with the key.
        for (Iterator<Map.Entry<String, String>> it = mUrlKeys.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            if (TextUtils.equals(entry.getValue(), key)) {
                it.remove();
                mUrlFileNames.remove(entry.getKey());
            }
        }
    }

    /**
     * Holder for singleton instance.
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, which is the first getInstance call.
         */
        private static DownloadKeyStore instance = new DownloadKeyStore();
    }

    private DownloadKeyStore() {
    }
}
