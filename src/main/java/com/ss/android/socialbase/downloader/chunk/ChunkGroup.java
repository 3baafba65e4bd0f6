/*
 * Groups the RangeSegment objects that belong to one url and file, together with a pause flag, a
 * pause counter and a running byte total. Identity for equals and hashCode comes from a cached key
 * built from url, fileName and single, so pathPrefix, segments and pause state don't affect it.
 * The list and pause methods are synchronized on the instance, while the byte total is atomic.
 */
package com.ss.android.socialbase.downloader.chunk;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class ChunkGroup {

    final String url;
    final String fileName;
    final String pathPrefix;
    final boolean single;

    private final List<RangeSegment> segments = new ArrayList<>();
    private int pauseCount;
    private boolean paused;
    private final AtomicLong downloadedBytes = new AtomicLong();

    private String cachedKey;
    private int cachedHash;

    /**
     * The path-based constructor always sets single to false and derives pathPrefix from the path;
     * the other constructor leaves fileName and pathPrefix null.
     */
    public ChunkGroup(String url, String filePath) {
        this.url = url;
        this.single = false;
        this.fileName = filePath;
        this.pathPrefix = beforeLastSeparator(filePath);
    }

    public ChunkGroup(String url, boolean single) {
        this.url = url;
        this.single = single;
        fileName = null;
        pathPrefix = null;
    }

    // 截取最后一个分隔符之前的部分
    private String beforeLastSeparator(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                // Yields the text before the last separator; an empty path, a path without the
                // separator, or one whose last separator is at index 0 gives null.
                int lio = filePath.lastIndexOf(decrypt_string.decrypt(new int[]{56355, 13}));
                if (lio > 0 && lio < filePath.length()) {
                    return filePath.substring(0, lio);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    public synchronized void addSegment(RangeSegment segment) {
        segments.add(segment);
    }

    public synchronized void removeSegment(RangeSegment segment) {
        try {
            // Removal matches with RangeSegment's equals; a segment not in the list is ignored.
            segments.remove(segment);
        } catch (Throwable throwable) {
        }
    }

    public synchronized int segmentCount() {
        return segments.size();
    }

    public synchronized void pause() {
        // pauseCount counts every pause call and resume doesn't reset it, so it records how often
        // the group was paused.
        pauseCount++;
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public void addDownloaded(long length) {
        downloadedBytes.addAndGet(length);
    }

    @Override
    public int hashCode() {
        // A key whose hash is 0 is rehashed on each call; caching holds because the key's fields
        // are final.
        if (cachedHash == 0) {
            cachedHash = buildKey().hashCode();
        }
        return cachedHash;
    }

    private String buildKey() {
        if (cachedKey == null) {
            // A null fileName is replaced by a fixed placeholder, so the key always has three
            // parts.
            cachedKey = url + decrypt_string.decrypt(new int[]{59039, 192}) + (fileName == null ? decrypt_string.decrypt(new int[]{32535}) : fileName) + decrypt_string.decrypt(new int[]{59039, 192}) + single;
        }
        return cachedKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChunkGroup)) {
            return false;
        }
        ChunkGroup other = (ChunkGroup) obj;
        String key1 = buildKey();
        String key2 = other.buildKey();
        // Two groups are equal exactly when their keys match, which keeps equals consistent with
        // hashCode.
        return key1.equals(key2);
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{29881, 236, 203, 213, 235, 220, 218, 214, 203, 221, 194, 204, 203, 213, 132, 158}) +
                url + '\'' +
                decrypt_string.decrypt(new int[]{38486, 122, 118, 63, 38, 107, 113}) + fileName + '\'' +
                decrypt_string.decrypt(new int[]{27024, 188, 176, 249, 224, 214, 241, 253, 249, 252, 233, 173, 183}) + pathPrefix + '\'' +
                decrypt_string.decrypt(new int[]{424, 132, 136, 193, 219, 229, 201, 193, 198, 253, 218, 196, 149}) + single +
                decrypt_string.decrypt(new int[]{25298, 254, 242, 180, 179, 187, 190, 183, 182, 134, 187, 191, 183, 161, 239}) + pauseCount +
                decrypt_string.decrypt(new int[]{53872, 92, 80, 25, 3, 51, 5, 2, 2, 21, 30, 4, 54, 17, 25, 28, 21, 20, 77}) + paused +
                '}';
    }

}
