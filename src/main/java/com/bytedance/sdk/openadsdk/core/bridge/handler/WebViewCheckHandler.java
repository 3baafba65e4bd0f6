/*
 * Answers a bridge readiness check for a web view and, when the SDK is ready, tells that web view
 * its bridge is ready. handle logs and delegates to checkStatus, which asks AdSdkManager whether
 * it is initialized for the app context. When it is initialized and a web view is present, the
 * answer is code 0 with a message, and notifyBridgeReady gets the manager's bridge config.
 * Otherwise the answer is code -1 with a different message.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewCheckHandler extends Handler2<JSONObject, JSONObject> {
    private SSWebView webView;
    private String pageUrl;

    public static void register(RequestController rc, SSWebView webView, String pageUrl) {
        WebViewCheckHandler ret = new WebViewCheckHandler(webView, pageUrl);
        rc.register(decrypt_string.decrypt(new int[]{25617, 98, 101, 112, 99, 101, 78, 102, 126, 115, 115, 125, 116, 78, 126, 115, 98, 116, 99, 103, 116, 99}), ret);
    }

    @Override
    public JSONObject handle(JSONObject paramObject, CallContext callContext) throws Exception {
        Logger2.debug(decrypt_string.decrypt(new int[]{49893, 164, 129, 129, 178, 138, 135, 135, 137, 128, 168, 128, 145, 141, 138, 129}), decrypt_string.decrypt(new int[]{8456, 73, 108, 108, 95, 103, 106, 106, 100, 109, 69, 109, 124, 96, 103, 108, 40, 97, 102, 126, 103, 99, 109}));
        return checkStatus();
    }

    public WebViewCheckHandler(SSWebView webView, String pageURL) {
        this.webView = webView;
        this.pageUrl = pageURL;
    }

    public JSONObject checkStatus() {
        JSONObject ret = new JSONObject();
        try {
            // Any Throwable here is swallowed. A failure before the first put returns an empty
            // object, and one inside notifyBridgeReady still returns the code 0 fields already
            // put.
            boolean ok = com.bytedance.sdk.openadsdk.core.AdSdkManager.getInstance().isInitialized(com.bytedance.sdk.openadsdk.core.AppContext.getContext());
            if (ok && webView != null) {
                ret.put(decrypt_string.decrypt(new int[]{39879, 164, 168, 163, 162}), 0);
                ret.put(decrypt_string.decrypt(new int[]{37531, 248, 244, 255, 254, 214, 232, 252}), decrypt_string.decrypt(new int[]{6240, 19, 21, 3, 3, 5, 19, 19}));
                // Runs only after both response fields are set, so the web view is notified in the
                // same call that reports success.
                webView.notifyBridgeReady(1, AdSdkManager.getInstance().getBridgeConfig());
            } else {
                ret.put(decrypt_string.decrypt(new int[]{39879, 164, 168, 163, 162}), -1);
                ret.put(decrypt_string.decrypt(new int[]{37531, 248, 244, 255, 254, 214, 232, 252}), decrypt_string.decrypt(new int[]{4884, 97, 122, 117, 98, 117, 125, 120, 117, 118, 120, 113}));
            }
        } catch (Throwable e) {
            //ignore
        }
        return ret;
    }
}
