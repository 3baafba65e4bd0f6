/*
 * Acts as the object a WebView page calls from JavaScript. Each @JavascriptInterface method relays
 * one page event to the LightComponentListener and then writes a debug log line. The Context
 * argument is accepted but not kept.
 */
package com.vivo.mobilead.unified.base.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.lightcomponent.LightComponentWebView;
import com.vivo.mobilead.util.VADLog;

// JavaScript interface exposed to the light component page; forwards its events to the listener.
public class JsBridge {
    private LightComponentListener listener;
    /**
     * Kept only so that click events can carry the WebView they came from in their AdClickInfo.
     */
    private LightComponentWebView webView;

    public JsBridge(Context context, LightComponentWebView webView, LightComponentListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void onLoadFinish() {
        // The log line below is written even when no listener is set.
        if (listener != null) {
            listener.onLoadFinish();
        }
        VADLog.d(decrypt_string.decrypt(new int[]{47304, 130, 155, 129, 166, 188, 173, 186, 174, 169, 171, 173}), decrypt_string.decrypt(new int[]{5832, 232, 229, 229, 229, 229, 246, 232, 167, 166, 132, 167, 169, 172, 142, 161, 166, 161, 187, 160, 232}));
    }

    @JavascriptInterface
    public void commonClick(int clickarea) {
        if (listener != null) {
            // A fresh AdClickInfo is built for every click. The clickarea value comes straight
            // from the page script without any range check.
            AdClickInfo info = new AdClickInfo().setWebView(webView);
            listener.onCommonClick(clickarea, info);
        }
        VADLog.d(decrypt_string.decrypt(new int[]{64456, 130, 155, 129, 166, 188, 173, 186, 174, 169, 171, 173}), decrypt_string.decrypt(new int[]{9160, 232, 229, 229, 229, 229, 246, 232, 171, 167, 165, 165, 167, 166, 139, 164, 161, 171, 163, 232}) + clickarea);
    }

    @JavascriptInterface
    public void onClose() {
        if (listener != null) {
            // Closing only notifies the listener; the bridge keeps its references afterwards.
            listener.onClose();
        }
        VADLog.d(decrypt_string.decrypt(new int[]{48975, 5, 28, 6, 33, 59, 42, 61, 41, 46, 44, 42}), decrypt_string.decrypt(new int[]{60593, 145, 156, 156, 156, 156, 143, 145, 222, 223, 242, 221, 222, 194, 212, 145}));
    }
}
