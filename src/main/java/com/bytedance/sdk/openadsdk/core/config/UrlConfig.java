/*
 * Parses an ad's URL settings, a string and an integer type, from a nested JSON object and writes
 * them back in the same shape. Static helpers take an AdModel, fetch its UrlConfig and answer
 * whether a non-empty URL exists and which type it has.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class UrlConfig {
    private String url;
    private int type;

    /**
     * If root is non-null but lacks the nested object, url stays null and type stays 0; a present
     * object with no URL key gives "" instead.
     */
    public UrlConfig(JSONObject root) {
        String key;
        if (root == null) return;
        key = decrypt_string.decrypt(new int[]{26162, 81, 94, 93, 71, 86, 109, 85, 83, 95, 87, 109, 91, 92, 84, 93});
        JSONObject urlConfig = root.optJSONObject(key);
        if (urlConfig != null) {
            key = decrypt_string.decrypt(new int[]{17325, 206, 193, 194, 216, 201, 242, 202, 204, 192, 200, 242, 216, 223, 193});
            url = urlConfig.optString(key);
            key = decrypt_string.decrypt(new int[]{4064, 131, 140, 143, 149, 132, 191, 135, 129, 141, 133, 191, 148, 153, 144, 133});
            type = urlConfig.optInt(key);
        }
    }

    /**
     * Each put returns on its first failure, so a partially filled object is never attached to
     * root.
     */
    public void writeJson(JSONObject root) {
        String key;

        JSONObject data = new JSONObject();
        key = decrypt_string.decrypt(new int[]{3996, 255, 240, 243, 233, 248, 195, 251, 253, 241, 249, 195, 233, 238, 240});
        try {
            data.put(key, url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        key = decrypt_string.decrypt(new int[]{49895, 132, 139, 136, 146, 131, 184, 128, 134, 138, 130, 184, 147, 158, 151, 130});
        try {
            data.put(key, type);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        key = decrypt_string.decrypt(new int[]{37739, 8, 7, 4, 30, 15, 52, 12, 10, 6, 14, 52, 2, 5, 13, 4});
        try {
            root.put(key, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasUrl(AdModel ad) {
        UrlConfig config = getConfig(ad);
        if (config == null) return false;
        return !TextUtils.isEmpty(config.url);
    }

    /**
     * Returns a fixed string when the ad or its config is missing, but it can return null for a
     * config built without the nested object.
     */
    public static String getUrl(AdModel ad) {
        UrlConfig config = getConfig(ad);
        if (config == null) return decrypt_string.decrypt(new int[]{4871});
        return config.url;
    }

    private static UrlConfig getConfig(AdModel ad) {
        return ad == null ? null : ad.getUrlConfig();
    }

    private static int getType(AdModel ad) {
        UrlConfig config = getConfig(ad);
        if (config == null) return 0;
        return config.type;
    }

    public static boolean isTypeOne(AdModel ad) {
        return hasUrl(ad) && getType(ad) == 1;
    }

    /**
     * A missing type key parses as 0, so any non-empty URL without a type counts as type zero.
     */
    public static boolean isTypeZero(AdModel ad) {
        return hasUrl(ad) && getType(ad) == 0;
    }
}
