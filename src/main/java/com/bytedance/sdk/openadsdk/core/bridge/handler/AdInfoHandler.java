/*
 * Answers one bridge call with a new JSON object that the live AdHost fills with ad details, or an
 * empty object once the host is gone. The host is held weakly, so the handler does not keep it
 * alive.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdInfoHandler extends Handler2<JSONObject, JSONObject> {
    private WeakReference<AdHost> jqRef;

    public static void register(RequestController controller, AdHost host) {
        AdInfoHandler it = new AdInfoHandler(host);
        controller.register(decrypt_string.decrypt(new int[]{15962, 51, 41, 10, 40, 63, 10, 54, 59, 35, 59, 56, 54, 63}), it);
    }

    @Override
    public JSONObject handle(JSONObject args, CallContext callContext) throws Exception {
        JSONObject result = new JSONObject();
        if (this.jqRef != null && this.jqRef.get() != null) {
            AdHost host = this.jqRef.get();
            // Checked again because the referent can be cleared between the earlier get and this
            // one.
            if (host != null) {
                host.fillAdInfo(result);
            }
        }
        return result;
    }

    public AdInfoHandler(AdHost host) {
        this.jqRef = new WeakReference<>(host);
    }
}
