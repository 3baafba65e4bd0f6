/*
 * Holds one ad's descriptive fields (URL, type, description, title, a file path, a duration and a
 * nested extras object), filled from a JSON object by fromJson and written back by toJson. Both
 * directions get their key strings at run time from decrypt_string.decrypt. A field survives a
 * round trip only if the key toJson writes decodes to the same text as the key fromJson reads. A
 * missing key leaves an empty string, 0 or a null extras object instead of failing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoData {
    private String url;
    private String type;
    private String description;
    private String title;
    private String filePath;
    private int duration;
    private JSONObject extras;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public String getFilePath() { return filePath; }

    public int getDuration() { return duration; }

    /**
     * Returns null for a null input. Otherwise every field is filled through the opt getters, so
     * an absent or mistyped value never throws: strings fall back to empty text, duration to 0 and
     * extras to null.
     */
    public static AdInfoData fromJson(JSONObject adInfoJson) {
        if (null == adInfoJson) {
            return null;
        }
        AdInfoData adInfoData = new AdInfoData();
        adInfoData.url = adInfoJson.optString(decrypt_string.decrypt(new int[]{59781, 236, 225}));
        adInfoData.type = adInfoJson.optString(decrypt_string.decrypt(new int[]{17917, 153, 156, 137, 156}));
        adInfoData.description = adInfoJson.optString(decrypt_string.decrypt(new int[]{29157, 144, 151, 137}));
        adInfoData.title = adInfoJson.optString(decrypt_string.decrypt(new int[]{20940, 161, 168, 249}));
        adInfoData.filePath = adInfoJson.optString(decrypt_string.decrypt(new int[]{34795, 142, 147, 155, 153, 142, 152, 152, 180, 140, 142, 152, 159, 158, 153, 142, 180, 155, 153, 130, 132, 153, 130, 159, 146}));
        adInfoData.duration = adInfoJson.optInt(decrypt_string.decrypt(new int[]{54723, 174, 162, 183, 166, 177, 170, 162, 175, 156, 183, 186, 179, 166}));
        adInfoData.extras = adInfoJson.optJSONObject(decrypt_string.decrypt(new int[]{26252, 239, 249, 255, 248, 227, 225, 211, 239, 227, 225, 252, 227, 226, 233, 226, 248, 255}));
        return adInfoData;
    }

    /**
     * Writes all seven fields into a new object, where JSONObject.put with a null value drops the
     * key instead of storing it. A JSONException stops the remaining puts and is only printed, and
     * the object built so far is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{24652, 37, 40}), url);
            json.put(decrypt_string.decrypt(new int[]{59489, 12, 5, 84}), title);
            json.put(decrypt_string.decrypt(new int[]{36552, 189, 186, 164}), description);
            json.put(decrypt_string.decrypt(new int[]{15258, 254, 251, 238, 251}), type);
            json.put(decrypt_string.decrypt(new int[]{15699, 62, 50, 39, 54, 33, 58, 50, 63, 12, 39, 42, 35, 54}), duration);
            json.put(decrypt_string.decrypt(new int[]{41190, 133, 147, 149, 146, 137, 139, 185, 133, 137, 139, 150, 137, 136, 131, 136, 146, 149}), extras);
            json.put(decrypt_string.decrypt(new int[]{57058, 135, 154, 146, 144, 135, 145, 145, 189, 133, 135, 145, 150, 151, 144, 135, 189, 146, 144, 139, 141, 144, 139, 150, 155}), filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
