package com.bytedance.sdk.component.webview;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * A page host as the bridge and the SDK see it: the host view, the WebView inside it, and the
 * calls that reach the page.
 */
public interface Serializer {
    View getView();

    WebView getWebView();

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    /** The page's user agent, as its WebView's settings hold it. */
    default String getUserAgentString() {
        WebView webView = getWebView();
        return webView == null ? null : webView.getSettings().getUserAgentString();
    }

    default void setUserAgentString(String userAgent) {
        WebView webView = getWebView();
        if (webView != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
    }
}
