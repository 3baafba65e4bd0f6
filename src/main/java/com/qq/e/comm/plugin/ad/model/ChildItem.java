/*
 * Holds one nested item with a title and a content string, filled by ChildItemParser. It also
 * turns a JSON array of such objects into a list.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildItem {
    String content;
    String title;

    public ChildItem(JSONObject obj) {
        ChildItemParser.parseFields(this, obj);
    }

    /**
     * Returns null, not an empty list, when the array key is missing, is not an array, or holds no
     * elements.
     */
    public static List<ChildItem> parseList(JSONObject obj) {
        JSONArray array = obj.optJSONArray(decrypt_string.decrypt(new int[]{7088, 221, 209, 196, 213, 194, 217, 209, 220, 195}));
        if (array != null) {
            int len = array.length();
            if (len > 0) {
                List<ChildItem> itemList = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    JSONObject child = array.optJSONObject(i);
                    // optJSONObject returns null for elements that are not objects, and
                    // JSONObject.NULL.equals(null) is true. Such elements are skipped, so the list
                    // can be shorter than the array.
                    if (!JSONObject.NULL.equals(child)) {
                        itemList.add(new ChildItem(child));
                    }
                }
                return itemList;
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
