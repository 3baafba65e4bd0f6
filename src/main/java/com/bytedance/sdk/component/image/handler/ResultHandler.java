/*
 * Delivers a loaded value to the callback of the handled request and of every other request
 * waiting under the same request key. It then clears that key's waiting list from the engine's
 * pending map under the list's lock, as ErrorHandler does. Each waiter gets the value shaped to
 * its own result type: type 3 needs raw bytes, type 2 turns bytes into a bitmap, and other types
 * receive the value as given. Headers come from the network response when one was passed, and a
 * failure while shaping goes to that waiter's onFailed with code 2000.
 */
package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.net.ImageResponse;
import com.bytedance.sdk.component.image.core.ImageEngine;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.ImageResultBuilder;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class ResultHandler<T> extends RequestHandler {
    /**
     * The payload, either a bitmap or the encoded bytes depending on which handler built this one.
     */
    private T value;
    private boolean fromCache;
    private ImageResponse response;
    /**
     * Encoded bytes behind the value, or null when the value came from the bitmap cache; deliver
     * may fill this from the byte memory cache and keeps the result for later waiters.
     */
    private byte[] bytes;

    public ResultHandler(T value, byte[] data, ImageResponse response, boolean fromCache) {
        this.value = value;
        this.response = response;
        this.fromCache = fromCache;
        this.bytes = data;
    }

    @Override
    public void handle(ImageRequest request) {
        String key = request.getRequestKey();
        ImageEngine manager = request.getEngine();
        Map<String, List<ImageRequest>> requestMap = manager.getPendingRequests();
        List<ImageRequest> list = requestMap.get(key);
        if (list == null) {
            deliver(request);
        } else {
            synchronized (list) {
                for (ImageRequest r : list) {
                    deliver(r);
                }
                list.clear();
                requestMap.remove(key);
            }
        }

    }

    private Map<String, String> getHeaders() {
        if(response!=null) {
            return  response.getHeaders();
        }
        return null;
    }

    private void deliver(final ImageRequest request) {
        ImageCallback callback = request.getCallback();
        int resultType = request.getResultType();
        Object data = value;
        // A request without a callback gets nothing, and none of the lookups or decoding below are
        // done for it.
        if (callback != null) {
            // For raw-byte requests, bytes take priority over the value. If neither the field nor
            // the byte memory cache holds bytes and the value is a bitmap, the request fails.
            if (resultType == 3) {
                if (bytes == null) {
                    bytes = request.getEngine().getByteMemoryCache(request.getCacheConfig()).get(request.getDiskCacheKey());
                }
                if (bytes != null) {
                    data = bytes;
                }
                if (!(data instanceof byte[])) {
                    String errorMsg = decrypt_string.decrypt(new int[]{31655, 193, 206, 201, 198, 203, 135, 195, 198, 211, 198, 135, 206, 212, 135, 201, 200, 211, 135, 213, 198, 208});
                    callback.onFailed(2000, errorMsg, new RuntimeException(errorMsg));
                    return;
                }
            } else if (resultType == 2) {
                // Bytes are decoded once per waiter with that waiter's own decoder, so two waiters
                // asking for bitmaps each decode separately; a bitmap value passes through
                // unchanged.
                if (data instanceof byte[]) {
                    try {
                        data = request.getEngine()
                                .getDecoder(request)
                                .decode((byte[]) data);
                    } catch (Throwable e) {
                        callback.onFailed(2000,
                                decrypt_string.decrypt(new int[]{62090, 238, 239, 233, 229, 238, 239, 170, 236, 235, 227, 230, 239, 238}), e);
                        return;
                    }
                }
            }
            callback.onSuccess(new ImageResultBuilder().build(request, data, getHeaders(), fromCache));
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{34921, 26, 28, 10, 10, 12, 26, 26});
    }

}
