package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.AdModelParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer to one ad request: its code and message, the request id, and the ads,
 * each read into the ad model. Code 0 is success.
 */
public class AdFetchResult {
    private final int code;
    private final String message;
    private final String requestId;
    private final List<AdModel> adList = new ArrayList<>();

    private AdFetchResult(int code, String message, String requestId) {
        this.code = code;
        this.message = message;
        this.requestId = requestId;
    }

    /** The response body as the ad server sends it; an ad without an id is left out. */
    public static AdFetchResult parse(JSONObject body) {
        AdFetchResult result = new AdFetchResult(body.optInt("code", -1), body.optString("message", null),
                body.optString("request_id", null));
        JSONArray ads = body.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            AdModel model = AdModelParser.parse(ads.optJSONObject(i));
            if (model != null && model.getAdId() != null) {
                if (model.getRequestId() == null) {
                    model.setRequestId(result.requestId);
                }
                result.adList.add(model);
            }
        }
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<AdModel> getAdList() {
        return adList;
    }
}
