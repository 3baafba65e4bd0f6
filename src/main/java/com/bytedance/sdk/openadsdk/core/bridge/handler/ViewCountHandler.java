/*
 * Reports the ad host's view count to a bridge caller as a single field of a JSON object. The host
 * is held weakly; once it is gone, the answer is an empty object rather than a zero count.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ViewCountHandler extends Handler2<JSONObject, JSONObject> {

    private WeakReference<AdHost> adRef;

    public static void register(RequestController rc, AdHost ad) {
        ViewCountHandler ret = new ViewCountHandler(ad);
        rc.register(decrypt_string.decrypt(new int[]{48111, 136, 138, 155, 191, 131, 142, 150, 187, 134, 130, 138, 172, 154, 157, 157, 138, 129, 155}), ret);
    }

    public ViewCountHandler(AdHost ad) {
        this.adRef = new WeakReference<>(ad);
    }

    @Override
    public JSONObject handle(JSONObject paramObject, CallContext callContext) throws Exception {
        JSONObject ret = new JSONObject();
        if (adRef == null || adRef.get() == null) {
            return ret;
        }
        final AdHost ad = adRef.get();
        // Covers a host collected between the two get calls; in that case the count is written as
        // 0.
        if (ad != null) {
            ret.put(decrypt_string.decrypt(new int[]{57608, 107, 125, 122, 122, 109, 102, 124, 92, 97, 101, 109}), ad.getViewCount());
        } else {
            ret.put(decrypt_string.decrypt(new int[]{57608, 107, 125, 122, 122, 109, 102, 124, 92, 97, 101, 109}), 0);
        }
        return ret;
    }
}
