/*
 * Mutable record of one report entry with getters and setters, convertible to and from a flat
 * JSONObject. toJson writes slot, ad id, label, url, duration, message and tag under fixed keys,
 * and fromJson reads the same seven keys back, so a round trip keeps them. Priority is held in
 * memory only, since neither method touches it. toString is the JSON text that toJson builds.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ReportInfo2 {

    private String adId;
    private String label;
    private String url;
    private int priority;
    private int slot;
    private int duration;
    private String message;
    private String tag;

    public String getAdId() {
        return adId;
    }

    public int getSlot() {
        return slot;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        JSONObject obj = toJson();
        return obj.toString();
    }

    public JSONObject toJson() {
        // In org.json, put with a null String value removes the key, so null fields are absent
        // from the output rather than written as null.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{33821, 106, 126, 66, 110, 118, 116, 109, 66, 105, 100, 109, 120}), getSlot());
            json.put(decrypt_string.decrypt(new int[]{22083, 52, 32, 28, 46, 42, 45, 42, 34, 51, 51, 28, 47, 42, 45, 40}), getAdId());
            json.put(decrypt_string.decrypt(new int[]{19247, 78, 75, 89, 112, 70, 75}), getLabel());
            json.put(decrypt_string.decrypt(new int[]{8762, 73, 83, 78, 95, 101, 83, 94}), getUrl());
            json.put(decrypt_string.decrypt(new int[]{44799, 136, 156, 160, 144, 143, 154, 145, 160, 146, 154, 139, 151, 144, 155}), getDuration());
            json.put(decrypt_string.decrypt(new int[]{17144, 143, 155, 167, 149, 145, 150, 145, 153, 136, 136, 167, 139, 156, 147}), getMessage());
            json.put(decrypt_string.decrypt(new int[]{51902, 201, 221, 225, 223, 206, 206, 215, 218}), getTag());
        } catch (Throwable tr) {
            Logger2.log(decrypt_string.decrypt(new int[]{20984, 140, 151, 171, 140, 138, 145, 150, 159, 216, 158, 153, 145, 148, 157, 156, 194}) + tr.getMessage());
        }
        return json;
    }

    /**
     * Returns null only for null input. Otherwise the opt getters turn missing keys into 0 for
     * ints and an empty string for strings.
     */
    public static ReportInfo2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ReportInfo2 info = new ReportInfo2();
        try {
            info.setSlot(json.optInt(decrypt_string.decrypt(new int[]{41956, 147, 135, 187, 151, 143, 141, 148, 187, 144, 157, 148, 129})));
            info.setAdId(json.optString(decrypt_string.decrypt(new int[]{23216, 199, 211, 239, 221, 217, 222, 217, 209, 192, 192, 239, 220, 217, 222, 219})));
            info.setLabel(json.optString(decrypt_string.decrypt(new int[]{40329, 232, 237, 255, 214, 224, 237})));
            info.setUrl(json.optString(decrypt_string.decrypt(new int[]{7711, 108, 118, 107, 122, 64, 118, 123})));
            info.setDuration(json.optInt(decrypt_string.decrypt(new int[]{2647, 32, 52, 8, 56, 39, 50, 57, 8, 58, 50, 35, 63, 56, 51})));
            info.setMessage(json.optString(decrypt_string.decrypt(new int[]{6622, 169, 189, 129, 179, 183, 176, 183, 191, 174, 174, 129, 173, 186, 181})));
            info.setTag(json.optString(decrypt_string.decrypt(new int[]{60841, 222, 202, 246, 200, 217, 217, 192, 205})));
        } catch (Throwable tr) {
            Logger2.log(decrypt_string.decrypt(new int[]{46699, 27, 10, 25, 24, 14, 75, 60, 14, 8, 3, 10, 31, 47, 10, 31, 10, 75, 13, 10, 2, 7, 14, 15, 81}) + tr.getMessage());
        }
        return info;
    }


}
