/*
 * Lets the bridge close the ad host. register creates a handler holding only a weak reference to
 * the host, so the handler does not keep the host alive. Each handle call closes the host if it
 * has not been collected and always returns an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SceneCloseHandler extends Handler2<JSONObject, JSONObject> {
    private WeakReference<AdHost> adRef;

    public static void register(RequestController controller, AdHost host) {
        SceneCloseHandler h = new SceneCloseHandler(host);
        controller.register(decrypt_string.decrypt(new int[]{28345, 202, 220, 215, 221, 233, 213, 216, 192, 216, 219, 213, 220, 235, 220, 206, 216, 203, 221}), h);
    }

    public SceneCloseHandler(AdHost host) {
        adRef = new WeakReference<>(host);
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, CallContext context) throws Exception {
        JSONObject ret = new JSONObject();
        // Returns the empty reply without closing when the host is already gone.
        if (null == adRef || null == adRef.get()) {
            return ret;
        }

        // The referent can be cleared between the two get calls, so the value is read into a local
        // and checked again before close is called.
        AdHost host = adRef.get();
        if (null != host) {
            host.close();
        }

        return ret;
    }
}
