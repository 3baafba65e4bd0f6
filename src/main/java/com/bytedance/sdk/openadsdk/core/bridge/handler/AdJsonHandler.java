/*
 * Answers a bridge request for cached load stats. Given a payload with a request id, it returns
 * the JSONObject that AdLoadManager.StatsCache holds for that id. If the payload is null or the id
 * is empty, it instead returns an object that putResult fills with code 1, a message and two more
 * fields set to 1. handle only delegates to the static parseResult, so other code can call the
 * same lookup directly.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.loader.AdLoadManager;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 广告信息简单解析
 */
public class AdJsonHandler extends Handler2<JSONObject, JSONObject> {

    public static void register(RequestController controller) {
        controller.register(decrypt_string.decrypt(new int[]{23196, 251, 249, 232, 216, 243, 235, 242, 240, 243, 253,
                248, 207, 232, 253, 232, 233, 239}), new AdJsonHandler());
    }

    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        return parseResult(data);
    }

    public static JSONObject parseResult(JSONObject data) {
        String tag = decrypt_string.decrypt(new int[]{47056, 151, 181, 164, 148, 191, 167, 190, 188, 191, 177, 180,
                131, 164, 177, 164, 165, 163, 157, 181, 164, 184, 191, 180});
        // Fallback reply, returned when data is null, when the id is empty, or when anything in
        // the try block throws.
        JSONObject result = new JSONObject();
        if (data == null) {
            putResult(result, 1, decrypt_string.decrypt(new int[]{59799, 231, 246, 229, 246, 250, 228, 183, 254, 228,
                    183, 249, 226, 251, 251}), 1, 1);
            return result;
        }
        try {
            // optString returns an empty string for a missing key, so a missing id and an empty id
            // both take the else branch.
            String requestId = data.optString(decrypt_string.decrypt(new int[]{23005, 188, 185, 130, 185, 178, 170,
                    179, 130, 177, 178, 188, 185, 130, 180, 185}));
            if (!TextUtils.isEmpty(requestId)) {
                Logger.debug(tag, decrypt_string.decrypt(new int[]{20043, 12, 46, 63, 15, 36, 60, 37, 39, 36, 42, 47,
                        24, 63, 42, 63, 62, 56, 6, 46, 63, 35, 36, 47, 107, 42, 37, 42, 39, 50, 56, 34, 56, 1, 56, 36,
                        37, 107, 47, 36, 60, 37, 39, 36, 42, 47, 2, 47, 107}) + requestId);
                // If getStats returns null, object.toString throws a NullPointerException; the
                // catch swallows it and the reply is result with no fields at all.
                JSONObject object = AdLoadManager.StatsCache.getStats(requestId);
                Logger.debug(tag, decrypt_string.decrypt(new int[]{60347, 252, 222, 207, 255, 212, 204, 213, 215, 212,
                        218, 223, 232, 207, 218, 207, 206, 200, 246, 222, 207, 211, 212, 223, 155, 218, 213, 218, 215,
                        194, 200, 210, 200, 241, 200, 212, 213, 155, 223, 212, 204, 213, 215, 212, 218, 223, 241, 200,
                        212, 213, 155}) + object.toString());
                // On success the cached stats object is itself the reply, and result is discarded.
                return object;
            } else {
                putResult(result, 1, decrypt_string.decrypt(new int[]{62328, 25, 28, 39, 28, 23, 15, 22, 39, 20, 23,
                        25, 28, 39, 17, 28, 88, 17, 11, 88, 22, 13, 20, 20}), 1, 1);
            }
        } catch (Throwable t) {
            // ignore
        }
        // Reached from the empty-id branch, where result holds the four fields, or after a
        // throwable with an id present, where result is still empty.
        return result;
    }

    /**
     * Writes four fields in a fixed order; if a put fails partway, the fields already written stay
     * and only the message is logged. A null result is ignored.
     */
    private static void putResult(JSONObject result, int code, String message, int type, int mark) {
        if (result == null) {
            return;
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{43756, 143, 131, 136, 137}), code);
            result.put(decrypt_string.decrypt(new int[]{34704, 243, 255, 244, 245, 221, 227, 247}), message);
            result.put(decrypt_string.decrypt(new int[]{5584, 180, 191, 167, 190, 188, 191, 177, 180, 131, 164, 177,
                    164, 165, 163}), type);
            result.put(decrypt_string.decrypt(new int[]{25743, 235, 224, 248, 225, 227, 224, 238, 235, 223, 253, 224,
                    236, 234, 252, 252, 221, 238, 251, 234}), mark);
        } catch (Exception e) {
            Logger.debug(decrypt_string.decrypt(new int[]{34410, 45, 15, 30, 46, 5, 29, 4, 6, 5, 11, 14, 57, 30, 11,
                    30, 31, 25, 39, 15, 30, 2, 5, 14}), message);
        }
    }
}
