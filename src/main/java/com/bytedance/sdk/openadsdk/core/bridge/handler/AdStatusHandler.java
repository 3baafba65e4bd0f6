/*
 * Reports the host's mute state back over the bridge. Each call builds a new JSONObject with one
 * boolean from AdHost.isMuted, reaching the host through a weak reference.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广告状态Handler
 */
public class AdStatusHandler extends Handler2<JSONObject, JSONObject> {
    private WeakReference<AdHost> adRef;

    public static void register(RequestController controller, AdHost adHost) {
        controller.register(decrypt_string.decrypt(new int[]{9159, 160, 162, 179, 148, 162, 169, 163, 149, 162, 176,
                166, 181, 163, 148, 179, 166, 179, 178, 180}), new AdStatusHandler(adHost));
    }

    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        JSONObject object = new JSONObject();
        // get() is called again on the next line; the host can be collected between the calls,
        // which is why the result is checked again.
        if (adRef != null && adRef.get() != null) {
            AdHost adHost = adRef.get();
            if (adHost != null) {
                boolean isMuted = adHost.isMuted();
                object.put(decrypt_string.decrypt(new int[]{47497, 224, 250, 219, 236, 254, 232, 251, 237}), isMuted);
            }
        }
        // If the host is gone, the reply is an empty object rather than an error.
        return object;
    }

    public AdStatusHandler(AdHost adHost) {
        adRef = new WeakReference<>(adHost);
    }
}
