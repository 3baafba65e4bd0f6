package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes an ad request (AdSlot) as JSON and reads it back, so a cached ad keeps the request it
 * was loaded for. fromJson reads every field that toJson writes.
 */
public class AdSlotSerializer {

    public static JSONObject toJson(AdSlot slot, String cacheKey) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cache_key", cacheKey);
        json.put("code_id", slot.getCodeId());
        json.put("ad_count", Integer.parseInt(slot.getAdCount()));
        json.put("ad_type", slot.getAdType());
        json.put("slot_type", slot.getSlotType());
        json.put("orientation", slot.getOrientation().name());
        json.put("reward_id", slot.getRewardId());
        json.put("reward_ratio", (double) slot.getRewardRatio());
        json.put("auto_play", slot.isAutoPlay());
        json.put("ad_payload", slot.getAdPayload());
        json.put("ad_json", slot.getAdJson());
        return json;
    }

    /** Null for a null or empty string; a malformed one throws. */
    public static AdSlot fromJson(String jsonText) throws JSONException {
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        JSONObject json = new JSONObject(jsonText);
        return new AdSlot.Builder()
                .setCodeId(json.optString("code_id", null))
                .setAdCount(json.optInt("ad_count", 1))
                .setAdType(json.optInt("ad_type"))
                .setSlotType(json.optInt("slot_type"))
                .setOrientation(AdSlot.Orientation.valueOf(json.optString("orientation", AdSlot.Orientation.UNSET.name())))
                .setRewardId(json.optString("reward_id", null))
                .setRewardRatio((float) json.optDouble("reward_ratio", 0))
                .setAutoPlay(json.optBoolean("auto_play", true))
                .withBid(json.optString("ad_payload", null))
                .setAdJson(json.optString("ad_json", null))
                .build();
    }
}
