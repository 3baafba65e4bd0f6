/*
 * Answers a bridge call with two parts of the ad host's state, its dynamic data and its inherited
 * data. Each part goes under its own key in a new JSON object.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONObject;

public class PageInfoHandler extends Handler2<JSONObject, JSONObject> {

    private AdModel adInfo;
    private AdHost ad;

    public static void register(RequestController rc, AdModel adInfo, AdHost ad) {
        PageInfoHandler ret = new PageInfoHandler(adInfo, ad);
        rc.register(decrypt_string.decrypt(new int[]{3540, 181, 176, 130, 189, 177, 163, 157, 186, 178, 187}), ret);
    }

    public PageInfoHandler(AdModel adInfo, AdHost ad) {
        this.adInfo = adInfo;
        this.ad = ad;
    }

    @Override
    public JSONObject handle(JSONObject paramObject, CallContext callContext) throws Exception {
        JSONObject ret = new JSONObject();
        // The host is used without a null check, so the handler must be registered with a non-null
        // host; otherwise handle throws to the bridge.
        JSONObject dynamicData = ad.getDynamicData();
        ret.put(decrypt_string.decrypt(new int[]{9572, 7, 11, 10, 16, 5, 13, 10, 1, 22}), dynamicData);
        JSONObject inheritedData = ad.getInheritedData();
        ret.put(decrypt_string.decrypt(new int[]{9330, 17, 0, 23, 19, 6, 27, 4, 23}), inheritedData);
        return ret;
    }
}
