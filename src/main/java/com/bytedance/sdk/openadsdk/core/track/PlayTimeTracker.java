package com.bytedance.sdk.openadsdk.core.track;

import android.webkit.WebView;

/**
 * Told how far an ad page has loaded, and once it is past 90 percent.
 */
public interface PlayTimeTracker {
    void onProgressUpdate(WebView webView, int progress);

    void onLoadComplete(WebView webView);
}
