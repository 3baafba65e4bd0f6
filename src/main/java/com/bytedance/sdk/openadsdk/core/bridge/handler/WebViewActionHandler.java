/*
 * Serves bridge calls that adjust or query an ad web view: updating the gap, updating margin and
 * radius, reporting visibility, hiding it and showing it. register creates one instance per call
 * name and passes that name as the action, so handle's string switch picks the branch by which
 * name was invoked. Each instance holds the web view and the AdHost directly rather than weakly.
 * Visibility changes are posted to the main thread through ThreadUtils2, while the JSON result is
 * built on the calling thread before those posted tasks run.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.view.View;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.WebViewUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractComponent;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewActionHandler extends Handler2<JSONObject, JSONObject> {
    /**
     * Set once by the constructor; the switch in handle compares it against five names to pick a
     * branch.
     */
    private String action;
    private SSWebView webView;
    /**
     * A strong reference to the host, used for the margin, gap and interact-component calls.
     */
    private AdHost jqRef;

    public static void register(RequestController controller, SSWebView webView, AdHost adHost) {
        controller.register(decrypt_string.decrypt(new int[]{17167, 108, 99, 96, 124, 106, 88, 106, 109, 121, 102, 106, 120}), new WebViewActionHandler(webView, decrypt_string.decrypt(new int[]{17167, 108, 99, 96, 124, 106, 88, 106, 109, 121, 102, 106, 120}), adHost));
        controller.register(decrypt_string.decrypt(new int[]{34789, 136, 132, 142, 128, 179, 140, 150, 140, 135, 137, 128}), new WebViewActionHandler(webView, decrypt_string.decrypt(new int[]{34789, 136, 132, 142, 128, 179, 140, 150, 140, 135, 137, 128}), adHost));
        controller.register(decrypt_string.decrypt(new int[]{38579, 212, 214, 199, 240, 198, 193, 193, 214, 221, 199, 229, 218, 192, 218, 209, 223, 214, 224, 199, 210, 199, 214}), new WebViewActionHandler(webView, decrypt_string.decrypt(new int[]{38579, 212, 214, 199, 240, 198, 193, 193, 214, 221, 199, 229, 218, 192, 218, 209, 223, 214, 224, 199, 210, 199, 214}), adHost));
        controller.register(decrypt_string.decrypt(new int[]{43813, 70, 77, 68, 75, 66, 64, 118, 76, 95, 64}), new WebViewActionHandler(webView, decrypt_string.decrypt(new int[]{43813, 70, 77, 68, 75, 66, 64, 118, 76, 95, 64}), adHost));
        controller.register(decrypt_string.decrypt(new int[]{45441, 226, 233, 224, 239, 230, 228, 199, 243, 224, 236, 228}), new WebViewActionHandler(webView, decrypt_string.decrypt(new int[]{45441, 226, 233, 224, 239, 230, 228, 199, 243, 224, 236, 228}), adHost));

    }

    public WebViewActionHandler(SSWebView webView, String action, AdHost adHost) {
        this.webView = webView;
        this.action = action;
        this.jqRef = adHost;
    }

    @Override
    public JSONObject handle(JSONObject args, CallContext callContext) throws Exception {
        String dataResult = decrypt_string.decrypt(new int[]{48475, 40, 50, 33, 62});
        String successResult = decrypt_string.decrypt(new int[]{48417, 82, 84, 66, 66, 68, 82, 82});
        JSONObject result = new JSONObject();
        byte code = -1;
        // hashCode narrows the action to one case and equals confirms it; a name matching none
        // leaves code at -1 and returns an empty object.
        switch (this.action.hashCode()) {
            case -2131947567: {
                if (this.action.equals(decrypt_string.decrypt(new int[]{6374, 133, 142, 135, 136, 129, 131, 181, 143, 156, 131}))) {
                    code = 0;
                }

                break;
            }
            case -1677626467: {
                if (this.action.equals(decrypt_string.decrypt(new int[]{25223, 228, 239, 230, 233, 224, 226, 193, 245, 230, 234, 226}))) {
                    code = 1;
                }

                break;
            }
            case -1516905438: {
                if (this.action.equals(decrypt_string.decrypt(new int[]{42884, 227, 225, 240, 199, 241, 246, 246, 225, 234, 240, 210, 237, 247, 237, 230, 232, 225, 215, 240, 229, 240, 225}))) {
                    code = 2;
                }

                break;
            }
            case -120664351: {
                if (this.action.equals(decrypt_string.decrypt(new int[]{7742, 93, 82, 81, 77, 91, 105, 91, 92, 72, 87, 91, 73}))) {
                    code = 3;
                }

                break;
            }
            case 1756338852: {
                if (this.action.equals(decrypt_string.decrypt(new int[]{41475, 110, 98, 104, 102, 85, 106, 112, 106, 97, 111, 102}))) {
                    code = 4;
                }
            }
        }

        switch (code) {
            case 4:
                // Success reflects only that the view exists; it is written before the posted task
                // makes the view visible.
                if (this.webView == null) {
                    result.put(successResult, false);
                } else {
                    result.put(successResult, true);
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the task, which runs later on the main thread
                            // rather than within handle.
                            if (WebViewActionHandler.this.webView != null) {
                                WebViewActionHandler.this.webView.setVisibility(View.VISIBLE);
                            }

                            // Looked up when the task runs, so the interact component is notified
                            // only after the view has been made visible.
                            InteractComponent interactComponent = WebViewActionHandler.this.jqRef.getInteractComponent();
                            if (interactComponent != null) {
                                interactComponent.onWebViewShown();
                            }

                        }
                    });
                }
                break;
            case 3:
                // Only the visibility change is posted; the interact callback below runs at once
                // on the calling thread, so it can fire before the view is actually hidden.
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        WebViewActionHandler.this.webView.setVisibility(View.GONE);
                    }
                });
                InteractComponent interactComponent = this.jqRef.getInteractComponent();
                if (interactComponent != null) {
                    interactComponent.onWebViewHidden();
                    // Here success means an interact component was found, independent of the
                    // posted visibility change.
                    result.put(successResult, true);
                } else {
                    result.put(successResult, false);
                }
                break;
            case 2:
                // The value is written as 1 or 0 rather than a boolean, with 1 meaning isInvisible
                // returned false.
                boolean isShow = !WebViewUtils.isInvisible(this.webView, 50, 5);
                result.put(decrypt_string.decrypt(new int[]{24959, 9, 22, 12, 22, 29, 19, 26, 44, 11, 30, 11, 26}), isShow ? 1 : 0);
                break;
            case 1:
                // Both pairs come from the arguments; the radius pair uses the same data key that
                // the gap branch reads.
                JSONArray marginArray = args.optJSONArray(decrypt_string.decrypt(new int[]{16007, 247, 232, 238, 233, 243}));
                JSONArray radioUpData = args.optJSONArray(dataResult);
                // Integer.MAX_VALUE is what the host receives for any pair not supplied as exactly
                // two elements.
                int[] marginValues = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
                int[] radiusValues = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
                int marginX = Integer.MAX_VALUE;
                int marginY = Integer.MAX_VALUE;
                int radiusX = Integer.MAX_VALUE;
                int radiusY = Integer.MAX_VALUE;
                // Example: margin [8, 12] with no data array calls updateMarginAndRadius(8, 12,
                // MAX_VALUE, MAX_VALUE); a three-element margin array is ignored entirely, and a
                // non-numeric element reads as 0 through optInt.
                if (marginArray != null && marginArray.length() == 2) {
                    marginValues = new int[]{marginArray.optInt(0), marginArray.optInt(1)};
                    marginX = marginValues[0];
                    marginY = marginValues[1];
                }
                if (radioUpData != null && radioUpData.length() == 2) {
                    radiusValues = new int[]{radioUpData.optInt(0), radioUpData.optInt(1)};
                    radiusX = radiusValues[0];
                    radiusY = radiusValues[1];
                }
                if (this.jqRef != null) {
                    // Called even when neither pair was supplied, in which case all four arguments
                    // are MAX_VALUE.
                    this.jqRef.updateMarginAndRadius(marginX, marginY, radiusX, radiusY);
                }
                break;
            case 0:
                JSONArray arrayExpGap = args.optJSONArray(dataResult);
                // Anything other than a two-element array leaves the gap untouched, and this
                // branch, like the margin branch, returns an empty object.
                if (arrayExpGap != null && arrayExpGap.length() == 2) {
                    int[] radioUpData2 = new int[]{arrayExpGap.optInt(0), arrayExpGap.optInt(1)};
                    if (this.jqRef != null) {
                        this.jqRef.updateGap(radioUpData2[0], radioUpData2[1]);
                    }
                }
                break;
            default:
                break;
        }

        return result;
    }
}
