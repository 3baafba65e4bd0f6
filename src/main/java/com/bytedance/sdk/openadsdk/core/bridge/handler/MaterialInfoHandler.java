/*
 * Returns the ad host's material info to a bridge caller. The host is held strongly and may be
 * null. In that case getMaterialInfo builds its own error answer instead of delegating.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialInfoHandler extends Handler2<JSONObject, JSONObject> {
    private AdHost ad;

    public static void register(RequestController rc, AdHost ad) {
        MaterialInfoHandler ret = new MaterialInfoHandler(ad);
        rc.register(decrypt_string.decrypt(new int[]{23433, 218, 225, 230, 254, 220, 238, 236, 231, 205, 230, 254, 231, 229, 230, 232, 237, 205, 224, 232, 229, 230, 238}), ret);
    }

    @Override
    public JSONObject handle(JSONObject paramObject, CallContext callContext) throws Exception {
        return getMaterialInfo();
    }

    public MaterialInfoHandler(AdHost ad) {
        this.ad = ad;
    }

    /**
     * With no host, the answer carries a status of -1 and a message; a JSONException while
     * building it is rethrown as a RuntimeException. With a host, the host's own object is
     * returned unchanged, so its contents and nullness are up to the host.
     */
    public JSONObject getMaterialInfo() {
        JSONObject info = new JSONObject();
        if (ad == null) {
            try {
                info.put(decrypt_string.decrypt(new int[]{55390, 61, 49, 58, 59}), -1);
                info.put(decrypt_string.decrypt(new int[]{49962, 73, 69, 78, 79, 103, 89, 77}), decrypt_string.decrypt(new int[]{54915, 201, 240, 204, 225, 233, 230, 224, 247, 163, 234, 240, 163, 237, 246, 239, 239}));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return info;
        }

        return ad.getMaterialInfo();
    }
}
