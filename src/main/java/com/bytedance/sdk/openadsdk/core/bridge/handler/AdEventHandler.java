/*
 * Forwards an ad event from a bridge call to the app-wide ad event reporter, tagged with the ad
 * model given at registration. register binds one handler to the host and model and registers it
 * on the RequestController. handle reports only while the weakly held host is still reachable, and
 * answers with an empty JSON object either way.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdEventHandler extends Handler2<JSONObject, JSONObject> {
    /**
     * Held weakly so the registered handler does not keep the host alive; once the host is
     * collected, reporting stops.
     */
    private WeakReference<AdHost> adRef;
    private AdModel adInfo;

    public static void register(RequestController rc, AdHost ad, AdModel adInfo) {
        AdEventHandler ret = new AdEventHandler(ad, adInfo);
        rc.register(decrypt_string.decrypt(new int[]{47765, 224, 229, 249, 250, 244, 241, 197, 249, 244, 236, 244, 247, 249, 240, 198, 252, 242, 251, 244, 249}), ret);
    }

    @Override
    public JSONObject handle(JSONObject paramObject, CallContext callContext) throws Exception {
        JSONObject ret = new JSONObject();
        if (adRef == null || adRef.get() == null) {
            return ret;
        }
        AppContext.getAdEventReporter().report(adInfo, paramObject);
        return ret;
    }

    public AdEventHandler(AdHost ad, AdModel adInfo) {
        adRef = new WeakReference<>(ad);
        this.adInfo = adInfo;
    }
}
