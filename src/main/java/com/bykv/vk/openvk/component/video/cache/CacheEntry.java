package com.bykv.vk.openvk.component.video.cache;

/**
 * One cached response: the key it is stored under, its response headers, its full length, the
 * cache type (0 or 1) and the extra JSON of the request and response headers.
 */
public class CacheEntry {
    public final String url;
    public final String value;
    public final int length;
    public final int type;
    public final String extra;

    public CacheEntry(String url, String value, int length, int type, String extra) {
        this.url = url;
        this.value = value;
        this.length = length;
        this.type = type;
        this.extra = extra;
    }
}
