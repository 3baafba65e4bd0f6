/*
 * Holds a load configuration: a name, a description, two integers and a list of category ids. The
 * JSONObject constructor reads these through opt methods, so missing or mistyped keys do not
 * throw. Missing integers become 0, and missing strings become a fixed decoded default.
 */
package com.vivo.adloadsdk.manager.entity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.loader.BaseComponentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadConfig extends BaseComponentInfo {
    public String description;
    public List<Integer> categoryIds;
    public int interval;
    public String name;
    public int priority;

    public LoadConfig(){}

    public LoadConfig(JSONObject j) {
        this.priority = j.optInt(decrypt_string.decrypt(new int[]{ 20981, 133, 153, 128, 146, 156, 155, 166, 131 }), 0);
        this.interval = j.optInt(decrypt_string.decrypt(new int[]{ 54170, 234, 246, 239, 253, 243, 244, 219, 234, 243, 204, 255, 232, 233, 243, 245, 244 }), 0);
        this.name = j.optString(decrypt_string.decrypt(new int[]{ 4747, 254, 249, 231 }), decrypt_string.decrypt(new int[]{ 34059 }));
        this.description = j.optString(decrypt_string.decrypt(new int[]{ 51566, 3, 10, 91 }), decrypt_string.decrypt(new int[]{ 34059 }));
        JSONArray categoriesArray = j.optJSONArray(decrypt_string.decrypt(new int[]{ 5849, 184, 169, 169, 181, 160, 151, 188, 173, 141, 160, 169, 188 }));
        // categoryIds stays null when the array is absent. ConfigJsonConverter.parse sets an empty
        // list in that case, so callers can see either form.
        if (categoriesArray != null) {
            this.categoryIds = new ArrayList<>();
            for (int i = 0; i < categoriesArray.length(); i++) {
                this.categoryIds.add(categoriesArray.optInt(i));
            }
        }
    }
}
