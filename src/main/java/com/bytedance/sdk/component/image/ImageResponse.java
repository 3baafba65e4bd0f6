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

    /** The loaded bytes when the load asked for them, else null. */
    public byte[] getRawData() {
        return result instanceof byte[] ? (byte[]) result : null;
    }

    /**
     * The image's size: a bitmap's own, or read from the bytes' header without decoding them;
     * null for any other result.
     */
    public Info getImageInfo() {
        if (result instanceof android.graphics.Bitmap) {
            android.graphics.Bitmap bitmap = (android.graphics.Bitmap) result;
            return new Info(bitmap.getWidth(), bitmap.getHeight(), bitmap.getByteCount());
        }
        byte[] data = getRawData();
        if (data == null) {
            return null;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return new Info(options.outWidth, options.outHeight, data.length);
    }

    /** An image's width and height in pixels (-1 when unknown) and its size in bytes. */
    public static class Info {
        private final int width;
        private final int height;
        private final long fileSize;

        public Info(int width, int height, long fileSize) {
            this.width = width;
            this.height = height;
            this.fileSize = fileSize;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getFileSize() {
            return fileSize;
        }
    }
}
