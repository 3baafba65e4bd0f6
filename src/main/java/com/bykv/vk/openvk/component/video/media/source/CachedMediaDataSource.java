/*
 * Wraps a VideoConfig as an Android MediaDataSource whose reads and length come from a
 * DataSourceLoader built in the constructor. Instances made through create are kept in the static
 * sources map under the config's file path. Calling close releases the loader and drops that
 * entry. getSize resolves the length lazily and keeps it, while readAt passes each read straight
 * through to the loader and logs it.
 */
package com.bykv.vk.openvk.component.video.media.source;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bykv.vk.openvk.component.video.cache.disk.store.CacheLoader;
import com.bykv.vk.openvk.component.video.cache.disk.store.DataSourceLoader;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class CachedMediaDataSource extends MediaDataSource {

    /**
     * Registry of sources keyed by VideoConfig.getFilePath(). A second create for the same path
     * replaces the earlier entry, and ConcurrentHashMap lets several threads add and remove
     * entries at once.
     */
    public static final ConcurrentHashMap<String, CachedMediaDataSource> sources
            = new ConcurrentHashMap<>();
    private final VideoConfig source;
    private final Context context;
    private final CacheLoader loader;
    // Integer.MIN_VALUE marks a size that has not been resolved yet
    private long cachedSize = Integer.MIN_VALUE;

    public CachedMediaDataSource(Context context, VideoConfig source) {
        this.context = context;
        this.source = source;
        // The loader is created eagerly and owned by this instance; close is what releases it.
        loader = new DataSourceLoader(context, source);
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Whatever count the loader returns is logged and returned to the caller unchanged, with
        // no check or retry here.
        int realLen = loader.readAt(position, buffer, offset, size);
        // The log line records the requested position, the buffer length, the offset, the count
        // actually read and the calling thread.
        VideoLog.info(decrypt_string.decrypt(new int[]{36496, 195, 244, 251, 221, 245,
                244, 249, 241, 212, 241, 228, 241, 195, 255, 229, 226, 243, 245}),
                decrypt_string.decrypt(new int[]{10727, 149, 130, 134, 131, 166, 147, 221, 199, 151, 136, 148, 142,
                                147, 142, 136, 137, 199, 218, 199}) + position
                        + decrypt_string.decrypt(new int[]{16151, 55, 55, 117, 98, 113, 113, 114, 101, 57, 123, 114,
                        121, 112, 99, 127, 55, 42}) + buffer.length
                        + decrypt_string.decrypt(new int[]{7768, 120, 120, 55, 62, 62, 43, 61, 44, 120, 101, 120}) + offset
                        + decrypt_string.decrypt(new int[]{32199, 231, 180, 174, 189, 162, 231, 250}) + realLen
                        + decrypt_string.decrypt(new int[]{31211, 203, 203, 136, 158, 153, 153, 142, 133, 159, 203, 214,
                        203}) + Thread.currentThread());
        return realLen;
    }

    @Override
    public long getSize() throws IOException {
        // The length is asked of the loader only once; after that, calls return the stored value.
        if (cachedSize == Integer.MIN_VALUE) {
            // Without a context, or with an empty video URL, the size is reported as -1 and
            // nothing is stored, so a later call checks again.
            if (context != null && !TextUtils.isEmpty(source.getVideoUrl())) {
                cachedSize = loader.getLength();
                VideoLog.info(decrypt_string.decrypt(new int[]{36978, 33, 22, 25, 63, 23,
                        22, 27, 19, 54, 19, 6, 19, 33, 29, 7, 0, 17, 23}),
                        decrypt_string.decrypt(new int[]{62699, 140, 142, 159, 184, 130, 145, 142, 209, 203}) + cachedSize);
            } else
                return -1;
        }
        return cachedSize;
    }

    @Override
    public void close() throws IOException {
        Object[] args = {decrypt_string.decrypt(new int[]{65245, 190, 177, 178, 174, 184, 231, 253}),
                source.getVideoUrl()};
        VideoLog.info(decrypt_string.decrypt(new int[]{57470, 45, 26, 21, 51, 27, 26,
                23, 31, 58, 31, 10, 31, 45, 17, 11, 12, 29, 27}), args);
        if (loader != null) {
            loader.close();
        }
        // This removes the entry under this path only while it still maps to this instance. If a
        // later create() replaced this instance, the later entry stays.
        sources.remove(source.getFilePath(), this);
    }

    public VideoConfig getSource() {
        return this.source;
    }

    public static CachedMediaDataSource create(Context context, VideoConfig source) {
        CachedMediaDataSource dataSource = new CachedMediaDataSource(context, source);
        // put keys on the file path, so an earlier source with the same path loses its map entry
        // here but is not closed.
        sources.put(source.getFilePath(), dataSource);
        return dataSource;
    }
}
