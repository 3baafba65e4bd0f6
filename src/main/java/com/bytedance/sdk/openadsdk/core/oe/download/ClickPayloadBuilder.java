/*
 * Builds and round-trips a small click payload made of a tag, a log-extra string, an extra JSON
 * object and an AdModel. Setters mutate one shared instance and return it, so calls chain;
 * fromJson reads the four values and feeds them through those setters, and toJson writes them back
 * under the same four keys. The conversion favours partial data over failure in both directions,
 * keeping whatever was read or written before an exception.
 */
package com.bytedance.sdk.openadsdk.core.oe.download;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

/**
 * Fields are public and can also be set directly; nothing checks them for null.
 */
public class ClickPayloadBuilder {
    public String tag;
    public JSONObject extraJson;
    public AdModel adModel;
    public String logExtra;

    public static ClickPayloadBuilder create() {
        return new ClickPayloadBuilder();
    }

    /**
     * A null argument returns null rather than an empty builder; any other input always yields a
     * builder, even if every field ends up null.
     */
    public static ClickPayloadBuilder fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        String tag = null;
        String logExtra = null;
        JSONObject extra = null;
        AdModel adModel = null;
        try {
            // The null fallback means a missing key leaves tag null rather than an empty string.
            tag = json.optString(com.common.decrypt_string.decrypt(new int[]{19460, 112, 101, 99}), null);
            logExtra = json.optString(com.common.decrypt_string.decrypt(new int[]{8016, 60, 49, 50, 53, 60}), null);
            extra = json.optJSONObject(com.common.decrypt_string.decrypt(new int[]{61439, 154, 135, 139, 141, 158}));
            // optJSONObject gives null when the key is absent or not an object, and that null is
            // passed straight to AdModelParser.parse.
            adModel = AdModelParser.parse(json.optJSONObject(com.common.decrypt_string.decrypt(new int[]{4265, 196, 200, 221, 204, 219, 192, 200, 197, 246, 196, 204, 221, 200})));
        } catch (Exception exception) {
            // keep whatever was read before the failure
        }
        // Runs after the try block, so fields read before an exception are kept and later ones
        // stay null.
        return create().setTag(tag).setLogExtra(logExtra).setExtraJson(extra).setAdModel(adModel);
    }

    public ClickPayloadBuilder setAdModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public ClickPayloadBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ClickPayloadBuilder setLogExtra(String logExtra) {
        this.logExtra = logExtra;
        return this;
    }

    public ClickPayloadBuilder setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public JSONObject toJson() {
        JSONObject outJson = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null tag or logExtra is
            // simply absent from the output.
            outJson.put(com.common.decrypt_string.decrypt(new int[]{5852, 168, 189, 187}), tag);
            outJson.put(com.common.decrypt_string.decrypt(new int[]{27195, 87, 90, 89, 94, 87}), logExtra);
            // extraJson and adModel are written only when set, so fromJson on this output gets
            // null for them again.
            if (extraJson != null) {
                outJson.put(com.common.decrypt_string.decrypt(new int[]{39369, 172, 177, 189, 187, 168}), extraJson);
            }
            if (adModel != null) {
                outJson.put(com.common.decrypt_string.decrypt(new int[]{61361, 220, 208, 197, 212, 195, 216, 208, 221, 238, 220, 212, 197, 208}), adModel.toJson());
            }
        } catch (Exception exception) {
            // return what was written so far
        }
        return outJson;
    }
}
