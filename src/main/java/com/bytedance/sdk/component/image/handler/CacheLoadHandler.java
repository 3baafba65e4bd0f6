/*
 * Loads image bytes from disk caches under the request's disk key and forwards them to
 * ByteDataHandler with a null response, or falls back to NetworkRequestHandler on a miss. When the
 * request or its cache config asks to search all caches, every disk cache the engine lists is
 * tried in order; otherwise only the cache for the config is used. A hit is also copied into the
 * engine's byte memory cache, where DiskCacheHandler looks on later requests.
 */
package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.ByteCache;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.Collection;

public class CacheLoadHandler extends RequestHandler {
    @Override
    public void handle(ImageRequest request) {
        String key = request.getDiskCacheKey();
        byte[] data = null;
        if (request.isSearchAllCaches() || request.getCacheConfig().searchAllCaches()) {
            data = loadFromCollection(request, key);
        } else {
            data = loadFromCache(request, key);
        }
        if (data == null) {
            request.proceed(new NetworkRequestHandler());
        } else {
            // The null response marks the bytes as cached, so undecodable data further on triggers
            // a network retry rather than an error.
            ByteDataHandler dataHandler = new ByteDataHandler(data, null);
            request.proceed(dataHandler);
            request.getEngine().getByteMemoryCache(request.getCacheConfig()).put(key, data);
        }

    }

    private byte[] loadFromCollection(ImageRequest request, String key) {
        request.getEngine().getDiskCache(request.getCacheConfig());
        Collection<ByteCache> providers = request.getEngine().getDiskCaches();
        if (providers == null) {
            return null;
        }
        byte[] data = null;
        // Caches are tried in collection order and the first non-null result is kept; if none
        // match, the result is null.
        for (ByteCache provider : providers) {
            data = provider.get(key);
            if (data != null) {
                break;
            }
        }
        return data;
    }

    private byte[] loadFromCache(ImageRequest request, String key) {
        ByteCache fileProvider = request.getEngine().getDiskCache(request.getCacheConfig());
        // With no cache for the config, the result counts as a miss and the request goes to the
        // network.
        if (fileProvider == null) {
            return null;
        }
        return fileProvider.get(key);
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{60812, 232, 229, 255, 231, 211, 239, 237, 239, 228, 233});
    }
}
