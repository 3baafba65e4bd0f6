/*
 * Downloads the image with the engine's network client and routes the result. On a 200 status, the
 * body bytes go to ByteDataHandler along with the response. They are then put in the byte memory
 * cache when memory caching is on, and written to the disk cache in a task on the engine's
 * executor when disk caching is on. Any other status is logged and becomes an ErrorHandler
 * carrying the status code, the response message and the body if it is a throwable. A throw
 * anywhere, including in the handlers run by proceed, becomes error code 1004.
 */
package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.ByteCache;
import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.net.ImageResponse;
import com.bytedance.sdk.component.image.RequestExecutor;
import com.bytedance.sdk.component.image.core.ImageEngine;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

public class NetworkRequestHandler extends RequestHandler {

    @Override
    public void handle(final ImageRequest request) {
        ImageEngine manager = request.getEngine();
        final RequestExecutor executor = manager.getNetClient();
        // Marks the result as freshly loaded before any later handler reads the flag.
        request.setFromCache(false);
        try {
            // The request is repackaged as the network client's own request type, carrying the
            // URL, headers, options and tracker.
            com.bytedance.sdk.component.image.ImageRequest networkRequest = new com.bytedance.sdk.component.image.ImageRequest(
                    request.getUrl(),
                    request.getRequestHeaders(),
                    request.getRequestOptions(),
                    request.getTracker()
            );

            final ImageResponse response = executor.call(networkRequest);
            int responseCode = response.getCode();
            // Extra info is copied on success and on failure alike.
            request.setExtraInfo(response.getExtraInfo());
            if (response.getCode() == 200) {
                // On a 200 status the body must be a byte array; any other type throws
                // ClassCastException, which the catch below reports as code 1004.
                byte[] data = (byte[]) response.getBody();
                request.proceed(new ByteDataHandler(data, response));
                final String key = request.getDiskCacheKey();
                final CacheConfig strategy = request.getCacheConfig();
                // The bytes go under the disk key, the same key DiskCacheHandler uses to read the
                // byte memory cache.
                if (strategy.isMemoryCacheEnabled()) {
                    manager.getByteMemoryCache(request.getCacheConfig()).put(key, data);
                }
                executor(request, manager, data, key, strategy);
            } else {
                manager.getLogger().log(String.valueOf(response));
                Object error = response.getBody();
                Throwable exception = null;
                if (error instanceof Throwable) {
                    exception = (Throwable) error;
                }
                String errorMsg = response.getMessage();
                // The status code is passed through as the error code, so a 404 reaches callbacks
                // as code 404.
                sendError(responseCode, errorMsg, exception, request);
            }
        } catch (Throwable e) {
            String errorMsg = decrypt_string.decrypt(new int[]{45159, 9, 2, 19, 71, 21, 2, 22, 18, 2, 20, 19, 71, 1, 6, 14, 11, 2, 3, 70});
            sendError(1004, errorMsg, e, request);
        }
    }

    // Writes the downloaded bytes to the disk cache off the calling thread
    private void executor(final ImageRequest request, final ImageEngine manager, final byte[] data, final String key, final CacheConfig strategy) {
        // The disk-enabled check runs inside the task, so a task is queued even when disk caching
        // is off.
        manager.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (strategy.isDiskCacheEnabled()) {
                    ByteCache cacheProvider = manager.getDiskCache(request.getCacheConfig());
                    cacheProvider.put(key, data);
                }
            }
        });
    }

    /**
     * Unlike BitmapDecodeHandler, this handler has no network fallback; every failure here ends in
     * an ErrorHandler.
     */
    private void sendError(int code, String msg, Throwable exception, ImageRequest request) {
        ErrorHandler handler = new ErrorHandler(code, msg, exception);
        request.proceed(handler);
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{4531, 221, 214, 199, 236, 193, 214, 194, 198, 214, 192, 199});
    }
}
