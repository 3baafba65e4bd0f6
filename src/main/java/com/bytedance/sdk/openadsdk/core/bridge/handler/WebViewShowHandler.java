package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Bridge handler that reports SDK readiness and, when ready, tells the web view it has been shown.
 */
public class WebViewShowHandler extends Handler2<JSONObject, JSONObject> {
    private SSWebView webView;
    private String action;

    public static void register(RequestController controller, SSWebView webView, String action) {
        WebViewShowHandler s = new WebViewShowHandler(webView, action);
        controller.register(decrypt_string.decrypt(new int[]{13832, 107, 100, 103, 123, 109, 87, 124, 127, 97, 123, 124, 87, 103, 106, 123, 109, 122, 126, 109, 122}), s);
    }

    @Override
    public JSONObject handle(JSONObject args, CallContext callContext) throws Exception {
        Logger2.log(decrypt_string.decrypt(new int[]{38098, 128, 183, 191, 189, 164, 183, 134, 165, 187, 161, 166, 159, 183, 166, 186, 189, 182}), decrypt_string.decrypt(new int[]{14993, 195, 244, 252, 254, 231, 244, 197, 230, 248, 226, 229, 220, 244, 229, 249, 254, 245, 177, 248, 255, 231, 254, 250, 244}));
        return this.buildStatus();
    }

    public WebViewShowHandler(SSWebView webView, String action) {
        this.webView = webView;
        this.action = action;
    }

    /**
     * Returns an empty object if the init check throws. Exceptions from put or prepare are
     * swallowed, so the caller may get a partly filled result.
     */
    public JSONObject buildStatus() {
        JSONObject result = new JSONObject();
        boolean isSDKInit = false;
        try {
            isSDKInit  = AdSdkManager.getInstance().isInitialized(AppContext.getContext());
        } catch (Throwable throwable) {
            return result;
        }

        try {
            String keyStatus = decrypt_string.decrypt(new int[]{46434, 1, 13, 6, 7, 47, 17, 5});
            String keyCode = decrypt_string.decrypt(new int[]{24161, 2, 14, 5, 4});
            // Code 0 needs both an initialized SDK and a web view; otherwise code is -1 and prepare
            // is not called.
            if (isSDKInit && this.webView != null) {
                result.put(keyCode, 0);
                result.put(keyStatus, decrypt_string.decrypt(new int[]{26582, 165, 163, 181, 181, 179, 165, 165}));
                // Called after both keys are set, so the status stays in the result even if prepare
                // throws.
                this.webView.prepare();
            } else {
                result.put(keyCode, -1);
                result.put(keyStatus, decrypt_string.decrypt(new int[]{55823, 122, 97, 110, 121, 110, 102, 99, 110, 109, 99, 106}));
            }
        } catch (Throwable throwable) {
        }
        return result;
    }
}
