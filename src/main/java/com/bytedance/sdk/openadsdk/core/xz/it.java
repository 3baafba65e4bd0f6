package com.bytedance.sdk.openadsdk.core.xz;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Told what an ad page's web view does: each resource it asks for, the page's start and finish,
 * and each load error (code, description, failing URL and the file type, when known).
 */
public interface it {
    void u(WebView webView, WebResourceRequest request);

    void u(WebView webView);

    void u(WebView webView, String url, Bitmap favicon);

    void u(int errorCode, String description, String failingUrl, String fileType);
}
