package com.qq.ads.comm.plugin.util;

/** One URL of a prefetch entry. */
public class UrlItem {
    public final String url;

    public UrlItem(String url) {
        this.url = url;
    }
}
