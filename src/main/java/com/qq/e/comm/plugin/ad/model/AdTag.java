/*
 * Turns JSON tag objects into AdTag values. parseTagList walks an array, hands each object entry
 * to parseTag, logs any entry that is not an object, and returns the tags it collected.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdTag {
    private String tag;

    /**
     * Instances are created only through parseTag.
     */
    private AdTag() {
    }

    public static AdTag parseTag(JSONObject json) {
        // A null object gives null, and parseTagList drops such entries.
        if (json == null) {
            return null;
        }
        AdTag tag = new AdTag();
        tag.setTag(json.optString(decrypt_string.decrypt(new int[]{13733, 208, 215, 201})));
        tag.setTimestamp(json.optLong(decrypt_string.decrypt(new int[]{56796, 174, 185, 172, 179, 174, 168, 168, 181, 177, 185})));
        return tag;
    }

    public static List<AdTag> parseTagList(JSONArray array) {
        // Always returns a list, which is empty for a null or empty array. Entries keep their
        // array order.
        List<AdTag> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item instanceof JSONObject) {
                    AdTag parsed = parseTag((JSONObject) item);
                    if (parsed != null) {
                        list.add(parsed);
                    }
                } else {
                    Logger2.log(decrypt_string.decrypt(new int[]{32956, 239, 208, 211, 200, 146, 204, 221, 206, 207, 217, 240, 213, 207, 200, 156, 217, 206, 206, 211, 206, 156, 157}));
                }
            }
        }
        return list;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTimestamp(long timestamp) {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
