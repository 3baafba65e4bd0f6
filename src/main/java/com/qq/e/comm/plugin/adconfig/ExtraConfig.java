/*
 * Reads a single JSON object into a few scalar fields and keeps its items array as raw JSON.
 * getNames walks that array on each call to pull one string per element, and getCount reports the
 * array's length. Nothing is changed after construction.
 */
package com.qq.e.comm.plugin.adconfig;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraConfig {
    private int id;
    private int kind;
    private int duration;
    private String title;
    private String icon;
    private String url;
    private JSONArray items;

    public ExtraConfig(JSONObject data) {
        // With null data every field keeps its Java default, so id is 0 here rather than -1, and
        // items is null.
        if (null == data) {
            return;
        }
        // -1 marks a missing key; a present non-numeric value also yields -1 through optInt.
        this.id = data.optInt(decrypt_string.decrypt(new int[]{22024, 122, 109, 124}), -1);
        // Read and discarded; the same holds for the other bare optString calls below.
        data.optString(decrypt_string.decrypt(new int[]{43321, 84, 74, 94}));
        this.title = data.optString(decrypt_string.decrypt(new int[]{15932, 76, 93, 69, 80, 83, 93, 88}));
        this.duration = data.optInt(decrypt_string.decrypt(new int[]{44788, 145, 151, 132, 153}));
        data.optString(decrypt_string.decrypt(new int[]{36042, 186, 166, 171, 169, 175, 167, 175, 164, 190, 149, 163, 174}));
        this.kind = data.optInt(decrypt_string.decrypt(new int[]{6517, 20, 17, 27, 16, 1, 42, 28, 17}));
        this.url = data.optString(decrypt_string.decrypt(new int[]{13913, 55, 44, 43, 53}));
        this.icon = data.optString(decrypt_string.decrypt(new int[]{17406, 146, 139, 140, 146}));
        data.optString(decrypt_string.decrypt(new int[]{57643, 89, 78, 90, 94, 78, 88, 95, 116, 66, 79}));
        // Stays null when the key is missing or the value is not an array, which getNames and
        // getCount both check for.
        this.items = data.optJSONArray(decrypt_string.decrypt(new int[]{45063, 99, 98, 115, 102, 110, 107, 116}));
    }

    public int getKind() {
        return kind;
    }

    public JSONArray getItems() {
        return items;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Builds a new list on every call, in array order. An element without the key contributes an
     * empty string, and a null or empty items array yields an empty list.
     */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject jo = items.optJSONObject(i);
                names.add(jo.optString(decrypt_string.decrypt(new int[]{11213, 161, 184, 191, 161})));
            }
        }
        return names;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    /** The response's result code: the id field, -1 when missing. */
    public int getCode() {
        return id;
    }

    /** The number of items; 0 when there are none. */
    public int getCount() {
        return items == null ? 0 : items.length();
    }

    public String getUrl() {
        return url;
    }
}
