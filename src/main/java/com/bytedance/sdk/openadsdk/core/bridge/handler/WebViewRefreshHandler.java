/*
 * Lets the bridge ask for the held SSWebView to be refreshed. Each call logs a message, then
 * refreshWebView checks that the SDK is initialized and that a web view was supplied. If both
 * hold, it replies with code 0 and a message and calls refresh. Otherwise it replies with code -1
 * and a different message.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewRefreshHandler extends Handler2<JSONObject, JSONObject> {
    private SSWebView webView;
    private String url;

    public static void register(RequestController controller, SSWebView webView, String url) {
        controller.register(decrypt_string.decrypt(new int[]{36619, 104, 103, 100, 120, 110, 84, 124, 100, 105, 105,
                103, 110, 84, 100, 105, 120, 110, 121, 125, 110, 121}), new WebViewRefreshHandler(webView, url));
    }

    public WebViewRefreshHandler(SSWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        Logger.debug(decrypt_string.decrypt(new int[]{34986, 248, 207, 199, 197, 220, 207, 253, 197, 200, 200, 198,
                207, 231, 207, 222, 194, 197, 206}),
                decrypt_string.decrypt(new int[]{15634, 64, 119, 127, 125, 100, 119, 69, 125, 112, 112, 126, 119, 95,
                119, 102, 122, 125, 118, 50, 123, 124, 100, 125, 121, 119}));
        return refreshWebView();
    }

    public JSONObject refreshWebView() {
        JSONObject result = new JSONObject();
        try {
            // Initialization is checked on every call rather than at registration, so a handler
            // registered before init can succeed on later calls.
            boolean isInitSuccess = AdSdkManager.getInstance().isInitialized(AppContext.getContext());
            String errorMsgKey = decrypt_string.decrypt(new int[]{10743, 148, 152, 147, 146, 186, 132, 144});
            String codeKey = decrypt_string.decrypt(new int[]{8124, 223, 211, 216, 217});
            // If either condition fails, refresh is not attempted and the reply carries code -1.
            if (!isInitSuccess || webView == null) {
                result.put(codeKey, -1);
                result.put(errorMsgKey, decrypt_string.decrypt(new int[]{19373, 216, 195, 204, 219, 204, 196, 193, 204,
                        207, 193, 200}));
            } else {
                // The reply fields are written before refresh is called, so if refresh throws, the
                // returned reply still reports code 0.
                result.put(codeKey, 0);
                result.put(errorMsgKey, decrypt_string.decrypt(new int[]{16662, 101, 99, 117, 117, 115, 101, 101}));
                webView.refresh();
            }
        } catch (Throwable t) {
            // ignore
        }
        // If a put throws, result may be partly filled or empty, and it is returned anyway.
        return result;
    }
}
