package com.bytedance.sdk.component.adexpress.cache;

import android.webkit.WebResourceResponse;

/**
 * The answer to a page's resource request from the template cache: where it was found (1 the
 * template's own files, 2 shared resources, 3 style assets; 4 and 6 not listed for the template or
 * at all) and the response to serve, null when nothing was found.
 */
public class CacheResponse {
    private int type;
    private WebResourceResponse response;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WebResourceResponse getResponse() {
        return response;
    }

    public void setResponse(WebResourceResponse response) {
        this.response = response;
    }
}
