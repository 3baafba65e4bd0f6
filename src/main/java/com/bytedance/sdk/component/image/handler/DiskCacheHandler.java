/*
 * Checks the engine's byte memory cache under the disk key, the stage after a bitmap-cache miss. A
 * hit goes to ByteDataHandler with a null response, which marks the bytes as cached. A miss moves
 * on to CacheLoadHandler, which reads the disk caches.
 */
package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

public class DiskCacheHandler extends RequestHandler {

    @Override
    public void handle(ImageRequest request) {

        byte[] data = request.getEngine().getByteMemoryCache(request.getCacheConfig()).get(request.getDiskCacheKey());

        if (data == null) {
            request.proceed(new CacheLoadHandler());
        } else {
            request.proceed(new ByteDataHandler(data, null));
        }

    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{9990, 116, 103, 113, 89, 101, 103, 101, 110, 99});
    }
}
