/*
 * Picks the first lookup stage for a request from its cache config: the memory cache when enabled,
 * else the disk cache loader, else the network. A request without a cache config goes straight to
 * the network.
 */
package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

public class CacheDispatchHandler extends RequestHandler {

    @Override
    public void handle(ImageRequest request) {

        CacheConfig strategy = request.getCacheConfig();

        if (strategy == null) {
            request.proceed(new NetworkRequestHandler());
            return;
        }
        // On misses, the memory path goes on to DiskCacheHandler and then to CacheLoadHandler, so
        // the disk flag matters here only when memory caching is off.
        if (strategy.isMemoryCacheEnabled()) {
            request.proceed(new MemoryCacheHandler());
        } else if (strategy.isDiskCacheEnabled()) {
            request.proceed(new CacheLoadHandler());
        } else {
            request.proceed(new NetworkRequestHandler());
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{5939, 80, 82, 80, 91, 86, 108, 67, 92, 95, 90, 80, 74});
    }
}
