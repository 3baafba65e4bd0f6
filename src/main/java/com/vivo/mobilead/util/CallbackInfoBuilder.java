package com.vivo.mobilead.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of a style ad's load as the extend callback hands it to the host: whether it
 * succeeded, the ad's ids and priority, or the error.
 */
public class CallbackInfoBuilder {

    private final JSONObject json = new JSONObject();

    private CallbackInfoBuilder put(String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            VADLog.print(e);
        }
        return this;
    }

    public CallbackInfoBuilder setConfigType(int configType) {
        return put("configType", configType);
    }

    public CallbackInfoBuilder setSuccess(boolean success) {
        return put("success", success);
    }

    public CallbackInfoBuilder setAdId(String adId) {
        return put("adId", adId);
    }

    public CallbackInfoBuilder setToken(String token) {
        return put("token", token);
    }

    public CallbackInfoBuilder setRequestId(String requestId) {
        return put("requestId", requestId);
    }

    public CallbackInfoBuilder setShowPriority(int[] priority) {
        JSONArray array = new JSONArray();
        if (priority != null) {
            for (int p : priority) array.put(p);
        }
        return put("showPriority", array);
    }

    public CallbackInfoBuilder setErrorCode(int code) {
        return put("errorCode", code);
    }

    public CallbackInfoBuilder setErrorMsg(String msg) {
        return put("errorMsg", msg);
    }

    public JSONObject toJson() {
        return json;
    }
}
