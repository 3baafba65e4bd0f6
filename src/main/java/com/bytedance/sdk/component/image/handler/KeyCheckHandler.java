/*
 * When the memory key is null or empty, fills in both the memory and the disk cache keys from the
 * engine's key generator, then passes the request to RequestQueueHandler. A request that already
 * has a memory key keeps both keys as they are, even if its disk key is unset.
 */
package com.bytedance.sdk.component.image.handler;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.CacheKeyGenerator;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

public class KeyCheckHandler extends RequestHandler {

    @Override
    public void handle(ImageRequest request) {
        if (TextUtils.isEmpty(request.getMemoryCacheKey())) {
            CacheKeyGenerator factory = request.getEngine().getKeyGenerator();
            request.setMemoryCacheKey(factory.generateMemoryKey(request));
            request.setDiskCacheKey(factory.generateDiskKey(request));
        }
        request.proceed(new RequestQueueHandler());
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{44877, 42, 40, 35, 40, 63, 44, 57, 40, 18, 38, 40, 52});
    }
}
