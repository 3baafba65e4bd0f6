/*
 * Wraps one cache entry named by a key. The file comes from ResourceCache, and its content type
 * and expected length come from ResourceCache.getFileInfo; they are reloaded lazily when the type
 * is empty or the length is not positive. The file is opened with RandomAccessFile only when
 * ResourceCache does not report the key as pending; otherwise accessFile stays null, readAt
 * throws, and length and isComplete need an open file. readAt serves positioned reads and tells an
 * optional StateListener whether the key is pending. hasGrown tracks the largest file length seen
 * so far, and close releases the handle.
 */
package com.qq.e.comm.plugin.cache5;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache4.ResourceCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 缓存文件描述类
 */

class CachedFile {

    private final File file;
    /**
     * Null when the key was pending at construction; every reading method depends on it being
     * open.
     */
    private RandomAccessFile accessFile;
    private final String cacheKey;
    /**
     * Largest file length reported by hasGrown so far; it starts at 0, so the first call on a
     * non-empty file reports growth.
     */
    private long knownLength;

    /**
     * Zero until getFileInfo returns a pair; getExpectedLength reloads while it is not positive,
     * but isComplete reads it directly.
     */
    private long expectedLength;
    private String contentType;

    private StateListener listener;

    CachedFile(String cacheKey) throws CacheException {
        this.cacheKey = cacheKey;
        file = ResourceCache.getInstance().getFile(cacheKey);
        // A pending key returns early, leaving accessFile null and contentType and expectedLength
        // unloaded.
        if (isCached()) {
            return;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{33289, 95, 96, 109, 108, 102, 74, 104, 106, 97, 108, 86, 96, 103, 96, 125, 41, 79, 96, 101, 108, 74, 104, 106, 97, 108, 41, 109, 96, 123, 51, 41}) + FileUtils2.getInnerTempDir() + decrypt_string.decrypt(new int[]{13495, 155, 151, 217, 214, 218, 210, 141, 151}) + FileUtils2.md5Name(cacheKey), new Object[0]);
        Logger2.log(decrypt_string.decrypt(new int[]{27720, 30, 33, 44, 45, 39, 11, 41, 43, 32, 45, 23, 33, 38, 33, 60, 104, 14, 33, 36, 45, 11, 41, 43, 32, 45, 104}) + file, new Object[0]);
        try {
            // A FileNotFoundException is wrapped in a CacheException carrying the key, so callers
            // deal with a single exception type.
            accessFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{19824, 2}));
        } catch (FileNotFoundException e) {
            throw new CacheException(decrypt_string.decrypt(new int[]{46760, 237, 218, 218, 199, 218, 136, 199, 216, 205, 198, 193, 198, 207, 136, 203, 199, 198, 198, 205, 203, 220, 193, 199, 198, 132, 136, 199, 216, 205, 198, 136, 206, 193, 196, 205, 136, 206, 199, 218, 136}) + cacheKey, e);
        }
        loadCacheInfo();
    }

    /**
     * When getFileInfo returns null, the fields keep their previous values rather than being
     * cleared.
     */
    private void loadCacheInfo() {
        Pair<String, Long> fileInfo = ResourceCache.getInstance().getFileInfo(cacheKey);
        if (fileInfo != null) {
            contentType = (String) fileInfo.first;
            expectedLength = (Long) fileInfo.second;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{28422, 80, 111, 98, 99, 105, 69, 103, 101, 110, 99, 89, 96, 99, 114, 101, 110, 69, 105, 104, 114, 99, 104, 114, 79, 104, 96, 105, 38, 107, 111, 107, 99, 60}) + contentType + decrypt_string.decrypt(new int[]{27317, 153, 149, 193, 218, 193, 212, 217, 249, 208, 219, 210, 193, 221, 143}) + expectedLength, new Object[0]);
    }

    /**
     * The checks run in order: a missing handle throws at once, a pending key notifies the
     * listener with true and throws, and otherwise the listener gets false before the read. The
     * return value is RandomAccessFile.read's count, which is -1 at end of file and may be less
     * than size.
     */
    public int readAt(byte[] buffer, long pos, int size) throws CacheException {
        if (accessFile == null) {
            throw new CacheException(decrypt_string.decrypt(new int[]{8876, 233, 222, 222, 195, 222, 140, 222, 201, 205, 200, 197, 194, 203, 140, 200, 205, 216, 205, 140, 202, 222, 195, 193, 140}) + cacheKey + decrypt_string.decrypt(new int[]{53697, 225, 167, 168, 173, 164, 225, 168, 178, 225, 175, 180, 173, 173}));
        } else if (isCached()) {
            if (listener != null) {
                listener.onStateChanged(true);
            }
            throw new CacheException(decrypt_string.decrypt(new int[]{48292, 226, 205, 200, 193, 132, 192, 203, 211, 202, 200, 203, 197, 192, 132, 193, 214, 214, 203, 214}));
        }
        if (listener != null) {
            listener.onStateChanged(false);
        }
        try {
            // seek moves to the absolute position pos, so each call is independent of earlier
            // reads.
            accessFile.seek(pos);
            return accessFile.read(buffer, 0, size);
        } catch (IOException e) {
            throw new CacheException(decrypt_string.decrypt(new int[]{8876, 233, 222, 222, 195, 222, 140, 222, 201, 205, 200, 197, 194, 203, 140, 200, 205, 216, 205, 140, 202, 222, 195, 193, 140}) + cacheKey + decrypt_string.decrypt(new int[]{2470, 134, 212, 195, 199, 194, 134, 195, 222, 197, 195, 214, 210, 207, 201, 200}));
        }
    }

    /**
     * Length of the file on disk right now, which can be below expectedLength while data is still
     * being written; accessFile must be open.
     */
    public long length() throws IOException {
        return accessFile.length();
    }

    void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Closing is skipped when the file was never opened; an IOException from close is wrapped in a
     * CacheException with the key.
     */
    public void close() throws CacheException {
        if (accessFile != null) {
            try {
                accessFile.close();
            } catch (IOException e) {
                throw new CacheException(decrypt_string.decrypt(new int[]{30540, 9, 62, 62, 35, 62, 108, 47, 32, 35, 63, 37, 34, 43, 108, 42, 37, 32, 41, 108, 42, 35, 62, 108}) + cacheKey, e);
            }
        }
    }

    String getContentType() {
        // content-type 为空时重新加载缓存信息
        if (TextUtils.isEmpty(contentType)) {
            loadCacheInfo();
        }
        return contentType;
    }

    /**
     * Returns true only when the file is longer than on the previous growth, e.g. lengths 0, then
     * 4096, then 4096 give true and then false; a missing file or handle is logged and returns
     * false.
     */
    boolean hasGrown() throws IOException {
        if (file != null && accessFile != null) {
            long fileLength = length();
            if (this.knownLength < fileLength) {
                this.knownLength = fileLength;
                return true;
            }
            Logger2.log(decrypt_string.decrypt(new int[]{61671, 177, 142, 131, 130, 136, 164, 134, 132, 143, 130, 184, 142, 148, 164, 134, 132, 143, 130, 166, 145, 134, 142, 139, 134, 133, 139, 130, 199, 139, 134, 148, 147, 166, 145, 134, 142, 139, 134, 133, 139, 130, 171, 130, 137, 128, 147, 143, 221}) + knownLength
                    + decrypt_string.decrypt(new int[]{9697, 205, 193, 130, 148, 147, 147, 132, 143, 149, 160, 151, 128, 136, 141, 128, 131, 141, 132, 173, 132, 143, 134, 149, 137, 219}) + fileLength,
                    new Object[0]);
        } else {
            Logger2.log(decrypt_string.decrypt(new int[]{39154, 164, 155, 150, 151, 157, 177, 147, 145, 154, 151, 173, 155, 129, 177, 147, 145, 154, 151, 179, 132, 147, 155, 158, 147, 144, 158, 151, 210, 148, 155, 158, 151, 200}) + file
                    + decrypt_string.decrypt(new int[]{65356, 96, 108, 62, 45, 34, 40, 35, 33, 13, 47, 47, 41, 63, 63, 10, 37, 32, 41, 118}) + accessFile,
                    new Object[0]);
        }
        return false;
    }

    /**
     * Compares with the expectedLength field as last loaded, without reloading; e.g. a 1000-byte
     * file with expected length 1000 is complete.
     */
    boolean isComplete() throws IOException {
        return this.length() == expectedLength;
    }

    /**
     * Delegates to ResourceCache.isPending for this key; the constructor and readAt both branch on
     * it.
     */
    public boolean isCached() {
        return ResourceCache.getInstance().isPending(cacheKey);
    }

    public long getExpectedLength() {
        if (expectedLength <= 0) {
            loadCacheInfo();
        }
        return expectedLength;
    }

    /**
     * 文件状态变化监听
     */
    interface StateListener {

        /**
         * 通知文件是否已缓存完成
         */
        void onStateChanged(boolean isComplete);
    }
}
