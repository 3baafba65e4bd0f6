package com.bytedance.sdk.component.adexpress.webpool;

import android.webkit.JavascriptInterface;

/**
 * The script object a pooled WebView keeps for its whole life; the page's messages go to whichever
 * listener the ad now using the view has set.
 */
public class PoolWebClient {
    private volatile PoolWebClientListener listener;

    public PoolWebClient(PoolWebClientListener listener) {
        this.listener = listener;
    }

    public void setListener(PoolWebClientListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        PoolWebClientListener current = listener;
        if (current != null) {
            current.onMessage(message);
        }
    }
}
