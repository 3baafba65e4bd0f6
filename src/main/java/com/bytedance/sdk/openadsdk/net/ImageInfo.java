package com.bytedance.sdk.openadsdk.net;

/**
 * An image to load: its URL and the key its bytes are cached under.
 */
public class ImageInfo {
    public final String url;
    public final String key;

    public ImageInfo(String url, String key) {
        this.url = url;
        this.key = key;
    }
}
