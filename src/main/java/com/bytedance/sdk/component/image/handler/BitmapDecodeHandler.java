/*
 * Decodes a byte array into a bitmap with the decoder the engine picks for the request, then hands
 * the bitmap to a ResultHandler and stores it in the bitmap memory cache. A null bitmap or any
 * throwable goes through sendError. When no network response came with the bytes (they came from a
 * cache), sendError falls back to a network fetch; otherwise it reports the failure through an
 * ErrorHandler. The request's tracker, if it has one, is told step 10 before decoding and step 11
 * after.
 */
package com.bytedance.sdk.component.image.handler;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.net.ImageResponse;
import com.bytedance.sdk.component.image.StepTracker;
import com.bytedance.sdk.component.image.core.ImageEngine;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.common.decrypt_string;

public class BitmapDecodeHandler extends RequestHandler {

    /**
     * Encoded image bytes, also passed to ResultHandler so a caller that wants raw bytes can still
     * get them.
     */
    private byte[] data;
    /**
     * Response of the network fetch, or null when the bytes came from a cache; sendError relies on
     * that null to choose a network retry over an error.
     */
    private ImageResponse response;

    public BitmapDecodeHandler(byte[] data, ImageResponse response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public void handle(ImageRequest request) {
        ImageEngine requestManager = request.getEngine();
        BitmapDecoder decoder = requestManager.getDecoder(request);
        StepTracker tracker = null;
        Bitmap bitmap = null;
        try {
            tracker = request.getTracker();
            if (tracker != null) {
                tracker.onStep(10, null);
            }
            bitmap = decoder.decode(data);
            if (bitmap != null) {
                ResultHandler handler = new ResultHandler(bitmap, data, response, false);
                request.proceed(handler);
                String key = request.getMemoryCacheKey();
                CacheConfig policy = request.getCacheConfig();
                // The bitmap goes under the memory key, the key MemoryCacheHandler reads for later
                // requests.
                requestManager.getBitmapCache(policy).put(key, bitmap);
            } else {
                String errorMsg = decrypt_string.decrypt(new int[]{38433, 69, 68, 66, 78, 69, 68, 1, 71, 64, 72, 77, 68, 69, 1, 67, 72, 85, 76, 64, 81, 1, 79, 84, 77, 77});
                sendError(1002, errorMsg, null, request);
            }
            // Step 11 is also reached with a null bitmap, after the error has already been sent.
            if (tracker != null) {
                tracker.onStep(11, bitmap);
            }
        } catch (Throwable e) {
            // A throwable from the decoder, from the handler run by proceed, or from the cache put
            // lands here, and the exception message is appended to the text.
            String errorMsg = decrypt_string.decrypt(new int[]{64574, 90, 91, 93, 81, 90, 91, 30, 88, 95, 87, 82, 91, 90, 4}) + e.getMessage();
            sendError(1002, errorMsg, e, request);
        }

    }

    /**
     * A null response means the bytes came from a cache, so bad cached data leads to a fresh
     * network load; the code, message and exception are then dropped.
     */
    private void sendError(int code, String errorMsg, Throwable exception, ImageRequest request) {
        if (response == null) {
            request.proceed(new NetworkRequestHandler());
            return;
        }
        ErrorHandler handler = new ErrorHandler(code, errorMsg, exception);
        request.proceed(handler);
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{383, 27, 26, 28, 16, 27, 26});
    }
}
