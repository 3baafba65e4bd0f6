/*
 * Parses a JSON object into a bundle of indexed items plus a name, a URL and an id. The items come
 * from a string field that itself holds a JSON array, and each entry carries its own data object
 * as a nested JSON string.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attributes;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateBundle {
    public static class TemplateItem {
        public int index;
        public JSONObject dataObject;
    }

    public List<TemplateItem> items;
    public String templateName;
    public String templateUrl;

    public String templateId;

    /**
     * Returns null only for null input. A missing field reads as an empty string, which the
     * JSONArray constructor rejects, so items ends up empty but never null.
     */
    public static TemplateBundle parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TemplateBundle template = new TemplateBundle();
        String dataAll = obj.optString(decrypt_string.decrypt(new int[]{60581, 198, 208, 214, 209, 202, 200, 250, 198, 202, 200, 213, 202, 203, 192, 203, 209, 214}));
        List<TemplateItem> itemList = new ArrayList<>();
        try {
            JSONArray list = new JSONArray(dataAll);
            for (int i = 0; i < list.length(); i++) {
                JSONObject tmpObj = list.optJSONObject(i);
                // Non-object entries are skipped, and a missing index reads as 0.
                if (tmpObj != null) {
                    TemplateItem item = new TemplateItem();
                    item.index = tmpObj.optInt(decrypt_string.decrypt(new int[]{46573, 132, 137}));
                    String dataObj = tmpObj.optString(decrypt_string.decrypt(new int[]{50745, 90, 86, 84, 73, 86, 87, 92, 87, 77, 117, 88, 64, 86, 76, 77}));
                    // A bad nested string throws here and ends the loop; items added before it are
                    // kept because itemList is assigned after the catch.
                    item.dataObject = new JSONObject(dataObj);
                    itemList.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        template.items = itemList;
        template.templateName = obj.optString(decrypt_string.decrypt(new int[]{29831, 227, 238, 225, 225, 216, 227, 230, 243, 230}));
        template.templateUrl = obj.optString(decrypt_string.decrypt(new int[]{47975, 20, 19, 30, 11, 2, 56, 3, 14, 1, 1}));
        template.templateId = obj.optString(decrypt_string.decrypt(new int[]{36183, 35, 54, 48, 8, 51, 62, 49, 49}));
        return template;
    }
}
