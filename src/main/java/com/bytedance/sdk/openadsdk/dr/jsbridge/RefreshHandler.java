/*
 * Bridges one script call to refreshing the hosted ad. register binds one RefreshHandler instance
 * to the controller, and handle calls refresh on the weakly held AdHost, always answering with an
 * empty JSON object.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RefreshHandler extends Handler2<JSONObject, JSONObject> {
    private WeakReference<AdHost> adRef;

    @Override
    public JSONObject handle(JSONObject jsonObject, CallContext callContext) throws Exception {
        JSONObject resultJson = new JSONObject();
        if (adRef == null || adRef.get() == null) {
            return resultJson;
        }
        // Reading the weak reference again can yield null if the host was collected after the
        // earlier check, hence the repeated guard.
        AdHost adHost = this.adRef.get();
        if (adHost == null) return resultJson;
        adHost.refresh();
        return resultJson;
    }

    public static void register(RequestController requestController, final AdHost adHost) {
        RefreshHandler refreshHandler = new RefreshHandler(adHost);
        requestController.register(decrypt_string.decrypt(new int[]{2678, 25, 6, 19, 24, 38, 26, 23, 15, 23, 20, 26, 19}), refreshHandler);
    }

    public RefreshHandler(AdHost adHost) {
        this.adRef = new WeakReference<>(adHost);
    }
}
