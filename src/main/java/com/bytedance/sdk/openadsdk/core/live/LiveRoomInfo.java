package com.bytedance.sdk.openadsdk.core.live;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

/**
 * The live room that a live ad shows, as its feed ad reads it from the ad's live info: the room's
 * title and description, its cover and the anchor's avatar. Each is empty (or 0) when the ad has
 * no live info.
 */
public class LiveRoomInfo {

    /** A live ad whose room this device can open, so the room stands in for the ad's own material. */
    public static boolean isLiveAd(AdModel adModel) {
        return adModel != null && adModel.getLiveInfo() != null
                && DeviceStatus.getInstance().isSupported(adModel);
    }

    private static JSONObject info(AdModel adModel) {
        JSONObject info = adModel == null ? null : adModel.getLiveInfo();
        return info == null ? new JSONObject() : info;
    }

    private static JSONObject image(AdModel adModel, String key) {
        JSONObject image = info(adModel).optJSONObject(key);
        return image == null ? new JSONObject() : image;
    }

    public static String getTitle(AdModel adModel) {
        return info(adModel).optString("title");
    }

    public static String getDescription(AdModel adModel) {
        return info(adModel).optString("description");
    }

    public static String getCoverUrl(AdModel adModel) {
        return image(adModel, "cover").optString("url");
    }

    public static int getCoverWidth(AdModel adModel) {
        return image(adModel, "cover").optInt("width");
    }

    public static int getCoverHeight(AdModel adModel) {
        return image(adModel, "cover").optInt("height");
    }

    public static String getAvatarUrl(AdModel adModel) {
        return image(adModel, "avatar").optString("url");
    }

    public static int getAvatarWidth(AdModel adModel) {
        return image(adModel, "avatar").optInt("width");
    }

    public static int getAvatarHeight(AdModel adModel) {
        return image(adModel, "avatar").optInt("height");
    }
}
