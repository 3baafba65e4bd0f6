package com.bytedance.sdk.component.network;

/**
 * What a RequestExecutor fetches: the URL, and whether the response headers are wanted too.
 */
public class Request {
    private final String url;
    private final boolean extractHeaders;

    public Request(String url, boolean extractHeaders) {
        this.url = url;
        this.extractHeaders = extractHeaders;
    }

    public String getUrl() {
        return url;
    }

    public boolean shouldExtractHeaders() {
        return extractHeaders;
    }
}
