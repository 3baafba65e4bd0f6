package com.bytedance.sdk.component.adexpress.webpool;

import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.bridge.WebViewBridge;

/**
 * The bridge object a pooled WebView keeps for its whole life; page calls go to whichever bridge
 * the ad now using the view has set.
 */
public class PoolJsBridge {
    private volatile WebViewBridge bridge;

    public PoolJsBridge(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    public void setBridge(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void invokeMethod(String parameter) {
        WebViewBridge current = bridge;
        if (current != null) {
            current.invokeMethod(parameter);
        }
    }
}
