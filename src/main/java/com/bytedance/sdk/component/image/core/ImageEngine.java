package com.bytedance.sdk.component.image.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.bytedance.sdk.component.cache.CachePolicy;
import com.bytedance.sdk.component.cache.lru.base.LruCache2;
import com.bytedance.sdk.component.cache.lru.disk.DiskStringCache;
import com.bytedance.sdk.component.ci.digest.HexDigest;
import com.bytedance.sdk.component.image.BitmapCache;
import com.bytedance.sdk.component.image.ByteCache;
import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.CacheKeyGenerator;
import com.bytedance.sdk.component.image.ImageLoaderConfig;
import com.bytedance.sdk.component.image.RequestExecutor;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.bytedance.sdk.component.utils.Logger2;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What a loader's requests share: the caches (decoded images and bytes in memory, bytes on
 * disk), the loads in flight by key, the key maker, the decoder, the host's fetcher and the
 * executor.
 */
public class ImageEngine {
    private static final int DEFAULT_MEMORY_SIZE = 16 * 1024 * 1024;

    /**
     * Where the engine writes what it logs.
     */
    public interface Log {
        void log(String message);
    }

    private final Context context;
    private final ExecutorService executor;
    private final RequestExecutor netClient;
    private final Map<String, List<ImageRequest>> pendingRequests = new ConcurrentHashMap<>();
    private final BitmapCache bitmapCache;
    private final ByteCache byteMemoryCache;
    private final ByteCache diskCache;
    private final CacheKeyGenerator keyGenerator = new CacheKeyGenerator() {
        @Override
        public String generateMemoryKey(ImageRequest request) {
            return HexDigest.digest(request.getUrl()) + "_" + request.getWidth() + "x" + request.getHeight() + "_"
                    + request.getScaleType() + "_" + request.getBitmapConfig();
        }

        @Override
        public String generateDiskKey(ImageRequest request) {
            return HexDigest.digest(request.getUrl());
        }
    };
    private final Log logger = new Log() {
        @Override
        public void log(String message) {
            Logger2.debug("ImageEngine", message);
        }
    };

    public ImageEngine(Context context, ImageLoaderConfig config) {
        this.context = context;
        this.executor = config.getExecutor() != null ? config.getExecutor() : Executors.newFixedThreadPool(2);
        this.netClient = config.getRequestExecutor();
        CachePolicy policy = config.getCachePolicy();
        int memorySize = policy != null && policy.getMaxMemorySize() > 0 ? policy.getMaxMemorySize() : DEFAULT_MEMORY_SIZE;
        final LruCache2<String, Bitmap> bitmaps = new LruCache2<String, Bitmap>(memorySize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        bitmapCache = new BitmapCache() {
            @Override
            public Bitmap get(String key) {
                return key == null ? null : bitmaps.get(key);
            }

            @Override
            public void put(String key, Bitmap bitmap) {
                if (key != null && bitmap != null) {
                    bitmaps.put(key, bitmap);
                }
            }
        };
        final LruCache2<String, byte[]> bytes = new LruCache2<String, byte[]>(Math.max(1, memorySize / 4)) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
        byteMemoryCache = new ByteCache() {
            @Override
            public byte[] get(String key) {
                return key == null ? null : bytes.get(key);
            }

            @Override
            public void put(String key, byte[] data) {
                if (key != null && data != null) {
                    bytes.put(key, data);
                }
            }
        };
        DiskStringCache disk = null;
        if (policy != null && policy.getDirectory() != null && policy.getMaxDiskSize() > 0) {
            try {
                File directory = policy.getDirectory();
                directory.mkdirs();
                disk = new DiskStringCache(directory, policy.getMaxDiskSize(), executor);
            } catch (Throwable e) {
                // A disk cache that cannot be opened leaves the loader on memory and network only.
                logger.log("disk cache off: " + e);
            }
        }
        if (disk != null) {
            final DiskStringCache store = disk;
            diskCache = new ByteCache() {
                @Override
                public byte[] get(String key) {
                    return key == null ? null : store.getBytes(key);
                }

                @Override
                public void put(String key, byte[] data) {
                    store.put(key, data);
                }
            };
        } else {
            diskCache = null;
        }
    }

    public Map<String, List<ImageRequest>> getPendingRequests() {
        return pendingRequests;
    }

    public CacheKeyGenerator getKeyGenerator() {
        return keyGenerator;
    }

    /**
     * The engine keeps one cache of each kind; every CacheConfig uses it.
     */
    public BitmapCache getBitmapCache(CacheConfig config) {
        return bitmapCache;
    }

    public Collection<BitmapCache> getBitmapCaches() {
        return Collections.singletonList(bitmapCache);
    }

    public ByteCache getByteMemoryCache(CacheConfig config) {
        return byteMemoryCache;
    }

    /**
     * Null when the loader has no cache folder.
     */
    public ByteCache getDiskCache(CacheConfig config) {
        return diskCache;
    }

    public Collection<ByteCache> getDiskCaches() {
        return diskCache == null ? Collections.<ByteCache>emptyList() : Collections.singletonList(diskCache);
    }

    /**
     * Decodes to the request's size, or to the screen's when it asks for none.
     */
    public BitmapDecoder getDecoder(ImageRequest request) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BitmapDecoder(request.getWidth(), request.getHeight(), request.getScaleType(),
                request.getBitmapConfig(), metrics.widthPixels, metrics.heightPixels);
    }

    public RequestExecutor getNetClient() {
        return netClient;
    }

    public Log getLogger() {
        return logger;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
