/*
 * Sets the volume on the weakly held ad host from a bridge call. Only values above 0 and up to 3
 * are accepted, and the answer is always an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SetVolumeHandler extends Handler2<JSONObject, JSONObject> {

    private WeakReference<AdHost> adRef;


    public static void register(RequestController requestController, AdHost adHost) {
        SetVolumeHandler handler = new SetVolumeHandler(adHost);
        requestController.register(decrypt_string.decrypt(new int[]{6024, 235, 224, 233, 230, 239, 237, 216, 228, 233, 241, 219, 248, 237, 237, 236, 218, 233, 252, 225, 231}), handler);
    }
    
    public SetVolumeHandler(AdHost adHost) {
        adRef = new WeakReference(adHost);
    }


    @Override
    public JSONObject handle(JSONObject inputParam, CallContext callContext) throws Exception {

        if (adRef == null || adRef.get()==null) {
            return new JSONObject();
        }

        String key = decrypt_string.decrypt(new int[]{18174, 140, 159, 138, 151, 145});

        // optDouble returns NaN when the key is missing or not numeric; NaN fails both comparisons
        // below, so such calls change nothing.
        float volume = (float) inputParam.optDouble(key);


        // For example, 0.5 or 3.0 is applied, while 0, a negative value or 3.5 is ignored.
        if (volume > 0.0F && volume <= 3.0F) {
            adRef.get().setVolume(volume);
        }

        return new JSONObject();
    }
}
