/*
 * Passes touch coordinates from a script call to the hosted ad. register binds one TouchPosHandler
 * instance. handle reads four numbers from a nested object and one integer from the top-level
 * request, hands them to AdHost.onTouchPosition, and always answers with an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TouchPosHandler extends Handler2<JSONObject, JSONObject> {
    private WeakReference<AdHost> adRef;

    public static void register(RequestController requestController, final AdHost adHost) {
        TouchPosHandler touchPosHandler = new TouchPosHandler(adHost);
        requestController.register(decrypt_string.decrypt(new int[]{16992, 19, 20, 1, 18, 20, 54, 9, 4, 5, 15, 52, 18, 1, 14, 19, 6, 15, 18, 13}), touchPosHandler);
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, CallContext callContext) throws Exception {
        JSONObject resultJson = new JSONObject();
        if (adRef == null || adRef.get() == null) {
            return resultJson;
        }
        AdHost adHost = this.adRef.get();
        if (adHost == null) return resultJson;
        // A null request, a missing host or a missing nested object each return before
        // onTouchPosition is called.
        if (jsonObject == null) {
            return resultJson;
        }
        JSONObject pos = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{29587, 229, 250, 247, 246, 252, 218, 253, 245, 252}));
        if (pos == null) {
            return resultJson;
        }
        // optDouble without a fallback gives NaN for a missing or non-numeric key, and the float
        // cast keeps it NaN, so absent coordinates reach the host as NaN rather than 0.
        float widthRatio1 = (float) pos.optDouble(decrypt_string.decrypt(new int[]{26016, 212, 207, 248}));
        float heightRatio1 = (float) pos.optDouble(decrypt_string.decrypt(new int[]{8166, 146, 137, 191}));
        float widthRatio2 = (float) pos.optDouble(decrypt_string.decrypt(new int[]{38355, 163, 186, 165, 188, 167, 139}));
        float heightRatio2 = (float) pos.optDouble(decrypt_string.decrypt(new int[]{24646, 54, 47, 48, 41, 50, 31}));
        // optInt without a fallback yields 0 when the key is missing, so the host cannot tell an
        // absent value from zero.
        int timeStamp = jsonObject.optInt(decrypt_string.decrypt(new int[]{35467, 239, 254, 249, 234, 255, 226, 228, 229}));
        adHost.onTouchPosition(widthRatio1, heightRatio1, widthRatio2, heightRatio2, timeStamp);
        return resultJson;
    }

    public TouchPosHandler(AdHost adHost) {
        this.adRef = new WeakReference<>(adHost);
    }
}
