/*
 * Bridges one script call to dismissing the hosted ad. Unlike the ResultTask handlers, register
 * binds a single DismissHandler instance. handle answers synchronously with an empty JSON object
 * whether or not dismiss ran.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DismissHandler extends Handler2<JSONObject, JSONObject> {
    private WeakReference<AdHost> adRef;

    @Override
    public JSONObject handle(JSONObject jsonObject, CallContext callContext) throws Exception {
        JSONObject resultJson = new JSONObject();
        if (adRef == null || adRef.get() == null) {
            return resultJson;
        }
        // get() is read again here, and the referent may be cleared between the two reads, so this
        // second null check still guards the dismiss call.
        AdHost adHost = this.adRef.get();
        if (adHost == null) return resultJson;
        adHost.dismiss();
        return resultJson;
    }

    public static void register(RequestController requestController, final AdHost adHost) {
        DismissHandler dismissHandler = new DismissHandler(adHost);
        requestController.register(decrypt_string.decrypt(new int[]{47526, 212, 195, 209, 199, 212, 194, 246, 202, 199, 223, 231, 193, 199, 207, 200}), dismissHandler);
    }

    public DismissHandler(AdHost adHost) {
        this.adRef = new WeakReference<>(adHost);
    }
}
