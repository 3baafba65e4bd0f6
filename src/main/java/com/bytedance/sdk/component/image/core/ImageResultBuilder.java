package com.bytedance.sdk.component.image.core;

import com.bytedance.sdk.component.image.ImageResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the response a load's callback gets, with the load's extras: its size in bytes and its
 * fetch timings, when known.
 */
public class ImageResultBuilder {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public ImageResponse build(ImageRequest request, Object data, Map<String, String> headers, boolean fromCache) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("data_size", request.getDataSize());
        if (request.getExtraInfo() != null) {
            extras.put("net_timing", request.getExtraInfo());
        }
        return new ImageResponse(request.getUrl(), data, headers, extras, fromCache || request.isFromCache());
    }
}
