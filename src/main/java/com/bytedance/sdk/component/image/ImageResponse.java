package com.bytedance.sdk.component.image;

import java.util.Map;

/**
 * A loaded image: the result (a Bitmap, or the bytes when they were asked for), the response
 * headers, the extras of the load, and whether it came from a cache.
 */
public class ImageResponse<T> {
    private final T result;
    private final Map<String, String> headers;
    private final Map<String, Object> extras;
    private final boolean fromCache;
    private final String url;

    public ImageResponse(String url, T result, Map<String, String> headers, Map<String, Object> extras,
            boolean fromCache) {
        this.url = url;
        this.result = result;
        this.headers = headers;
        this.extras = extras;
        this.fromCache = fromCache;
    }

    public T getResult() {
        return result;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public String getUrl() {
        return url;
    }
}
