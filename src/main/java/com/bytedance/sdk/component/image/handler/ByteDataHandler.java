/*
 * Chooses what to do with loaded image bytes, based on the request's result type: decode them,
 * return them raw, or report that they can't be decoded. It records the byte count on the request
 * and then passes exactly one handler to request.proceed. The response argument is null for cached
 * bytes and the network response otherwise, and it is handed on to whichever handler follows.
 */
package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.net.ImageResponse;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.ci.digest.ImageTypeUtils;
import com.common.decrypt_string;

public class ByteDataHandler extends RequestHandler {

    private byte[] data;
    private ImageResponse response;

    public ByteDataHandler(byte[] data, ImageResponse response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public void handle(ImageRequest request) {
        int resultType = request.getResultType();
        // data must be non-null here, since its length is read before anything else.
        request.setDataSize(data.length);
        RequestHandler handler = null;
        // 2 asks for a decoded bitmap, 3 for the raw bytes
        switch (resultType) {
            case 2:
                if (ImageTypeUtils.canDecode(data)) {
                    handler = new BitmapDecodeHandler(data, response);
                } else {
                    // Undecodable bytes from a cache are fetched again over the network;
                    // undecodable bytes from the network fail with code 1001.
                    if (response == null) {
                        handler = new NetworkRequestHandler();
                    } else {
                        String errorMsg = decrypt_string.decrypt(new int[]{4721, 31, 30, 5, 81, 24, 28, 16, 22, 20, 81, 23, 30, 3, 28, 16, 5});
                        handler = new ErrorHandler(1001, errorMsg, null);
                    }

                }
                break;
            case 3:
                // The bytes go back as they are, and the last argument records whether they hold
                // an animated image.
                handler = new ResultHandler(data, data, response, ImageTypeUtils.isAnimated(data));
                break;
            // For any other result type, animated images come back as bytes, decodable still
            // images are decoded, and anything else is returned raw.
            default:
                boolean animated = ImageTypeUtils.isAnimated(data);
                if (animated) {
                    handler = new ResultHandler(data, data, response, true);
                } else if (ImageTypeUtils.canDecode(data)) {
                    handler = new BitmapDecodeHandler(data, response);
                } else {
                    handler = new ResultHandler(data, data, response, false);
                }
                break;
        }
        request.proceed(handler);

    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{39255, 62, 58, 54, 48, 50, 8, 35, 46, 39, 50});
    }
}
