package com.bytedance.sdk.openadsdk.core;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

/**
 * Reads one ad of a server response into the ad model, and checks a model against the kind of ad
 * it is to be shown as.
 */
public class AdModelParser {
    /** The model can be shown as the asked kind of ad. */
    public static final int CODE_OK = 200;
    /** There is no model, or it lacks its id. */
    public static final int CODE_NO_AD = 20001;
    /** The model is for another kind of ad. */
    public static final int CODE_WRONG_TYPE = 40006;
    /** The model expired or was disabled. */
    public static final int CODE_EXPIRED = 40029;

    /** The ad model of the JSON object, or null when there is no object. */
    public static AdModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new AdModel(json);
    }

    /**
     * CODE_OK when the model has an id, can be shown now, and is of the asked ad type (a model
     * that names no type fits any).
     */
    public static int getResponseCode(AdModel model, int adType) {
        if (model == null || TextUtils.isEmpty(model.getAdId())) {
            return CODE_NO_AD;
        }
        if (model.getAdType() != 0 && model.getAdType() != adType) {
            return CODE_WRONG_TYPE;
        }
        if (!model.canShow()) {
            return CODE_EXPIRED;
        }
        return CODE_OK;
    }
}
