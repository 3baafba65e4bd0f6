/*
 * Looks for an already decoded bitmap under the request's memory key. On a hit it returns the
 * bitmap through ResultHandler with no bytes or response. On a miss, or when the result type is
 * neither 1 nor 2, it passes the request to DiskCacheHandler. It searches every bitmap cache the
 * engine lists when the request or its cache config asks to search all caches, and otherwise only
 * the cache for the config.
 */
package com.bytedance.sdk.component.image.handler;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.BitmapCache;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.Collection;

public class MemoryCacheHandler extends RequestHandler {

    @Override
    public void handle(ImageRequest request) {
        int resultType = request.getResultType();
        Bitmap data = null;
        // Other result types, such as 3 for raw bytes, skip the bitmap lookup and go straight to
        // the byte caches.
        if (resultType == 2
                || resultType == 1) {
            boolean needFromOtherCache = false;
            if (request.isSearchAllCaches() || request.getCacheConfig().searchAllCaches()) {
                needFromOtherCache = true;
            }
            if (needFromOtherCache) {
                data = fetchFromProviders(request);
            } else {
                data = fetchFromCache(request);
            }
        }
        if (data == null) {
            request.proceed(new DiskCacheHandler());
        } else {
            // Null bytes and a null response mean ResultHandler passes no headers to the result.
            ResultHandler handler = new ResultHandler(data, null, null, false);
            request.proceed(handler);
        }
    }

    private Bitmap fetchFromProviders(ImageRequest request) {
        Collection<BitmapCache> providers = request.getEngine().getBitmapCaches();
        Bitmap data = null;
        if (providers == null) {
            return null;
        }
        // Caches are tried in collection order and the first non-null bitmap is kept.
        for (BitmapCache provider : providers) {
            data = provider.get(request.getMemoryCacheKey());
            if (data != null) {
                break;
            }
        }
        return data;
    }

    private Bitmap fetchFromCache(ImageRequest request) {
        return request.getEngine().getBitmapCache(request.getCacheConfig()).get(request.getMemoryCacheKey());
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{25446, 11, 3, 11, 9, 20, 31, 57, 5, 7, 5, 14, 3});
    }

}
