package com.bytedance.sdk.component.utils;

import android.webkit.WebView;

/**
 * Runs script in a WebView's page.
 */
public class JsUtils {

    public static void evaluate(WebView webView, String script) {
        if (webView == null || script == null) {
            return;
        }
        webView.evaluateJavascript(script, null);
    }
}
