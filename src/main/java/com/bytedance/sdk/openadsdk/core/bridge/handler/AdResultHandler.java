/*
 * Turns a bridge result message into an AdLoadCallback call. An integer code of 200 triggers
 * onSuccess; any other code triggers onFailure with that code and a message string from the
 * payload. The bridge always gets an empty JSONObject back unless the callback throws.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.ugeno.AdLoadCallback;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 结果回调Handler
 */
public class AdResultHandler extends Handler2<JSONObject, JSONObject> {
    private AdLoadCallback callback;

    public static void register(RequestController controller, AdLoadCallback callback) {
        controller.register(decrypt_string.decrypt(new int[]{8019, 1, 54, 61, 55, 6, 52, 54, 61, 23, 60, 36, 61, 63,
                60, 50, 55, 23, 58, 50, 63, 60, 52, 0, 39, 50, 39, 54}), new AdResultHandler(callback));
    }

    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        dispatch(data);
        return emptyResult();
    }

    private void dispatch(JSONObject data) {
        // Null payload or null callback: no callback fires, but handle still replies with an empty
        // object.
        if (data == null || callback == null) {
            return;
        }
        // A missing or non-numeric code reads as 0, which is reported as a failure with code 0.
        int code = data.optInt(decrypt_string.decrypt(new int[]{21182, 221, 209, 218, 219}));
        if (code == 200) {
            callback.onSuccess();
        } else {
            // optString gives an empty string when the message key is absent, so onFailure never
            // receives null here.
            String msg = data.optString(decrypt_string.decrypt(new int[]{1630, 59, 44, 44, 49, 44, 19, 45, 57}));
            callback.onFailure(code, msg);
        }
    }

    public JSONObject emptyResult() {
        return new JSONObject();
    }

    public AdResultHandler(AdLoadCallback callback) {
        this.callback = callback;
    }
}
