package com.bytedance.sdk.openadsdk.xz;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Sees an ad page's requests: it may answer a resource request in place of the default response,
 * and it is told of each URL the page navigates to.
 */
public interface z {
    WebResourceResponse u(WebView webView, WebResourceRequest request, WebResourceResponse response);

    void u(WebView webView, String url);
}
