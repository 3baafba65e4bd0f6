/*
 * Lets the bridge turn touch-event prevention on or off for a web view. register wraps the view in
 * a handler through a weak reference. handle reads a boolean from the request, defaulting to
 * false, and applies it with setIsPreventTouchEvent. It answers with one boolean that is true only
 * when the view was still available and the call completed.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TouchPreventHandler extends Handler2<JSONObject, JSONObject> {
    private WeakReference<SSWebView> webViewRef;

    public static void register(RequestController controller, SSWebView webView) {
        TouchPreventHandler handler = new TouchPreventHandler(webView);
        controller.register(decrypt_string.decrypt(new int[]{55942, 246, 244, 227, 240, 227, 232, 242, 210, 233, 243, 229, 238, 195, 240, 227, 232, 242}), handler);
    }

    public TouchPreventHandler(SSWebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, CallContext context) throws Exception {
        String resultKey = decrypt_string.decrypt(new int[]{48551, 212, 210, 196, 196, 194, 212, 212});

        JSONObject ret = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{65495, 190, 164, 135, 165, 178, 161, 178, 185, 163});
        try {
            // A null request throws here, and the catch below turns that into a false result; a
            // missing key applies false, so touch events are not prevented.
            boolean prevent = jsonObject.optBoolean(key, false);
            SSWebView webView = webViewRef.get();
            // A collected view leaves its setting untouched and reports false.
            if (null != webView) {
                webView.setIsPreventTouchEvent(prevent);
                ret.put(resultKey, true);
            } else {
                ret.put(resultKey, false);
            }
        } catch (Throwable tr) {
            // Any throwable, including one from setIsPreventTouchEvent, is reported as false
            // instead of propagating.
            ret.put(resultKey, false);
        }
        return ret;
    }
}
