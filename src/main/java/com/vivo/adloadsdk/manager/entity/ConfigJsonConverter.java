/*
 * Converts a LoadConfig to and from JSON object text. parse reads two ints, an integer array and
 * two strings under decoded keys. serialize puts the same five fields into a map and builds a
 * JSONObject from it. Any JSONException during parse is logged and gives null, and the partly
 * filled object is thrown away.
 */
package com.vivo.adloadsdk.manager.entity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.JsonUtils;
import com.vivo.adloadsdk.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonConverter extends AbstractEntityConverter<LoadConfig> {
    @Override
    public LoadConfig parse(String value) {
        LoadConfig config = new LoadConfig();
        try {
            final JSONObject obj = new JSONObject(value);
            config.priority = JsonUtils.getInt(decrypt_string.decrypt(new int[]{ 8077, 253, 225, 248, 234, 228, 227, 222, 251 }), obj);
            config.interval = JsonUtils.getInt(decrypt_string.decrypt(new int[]{ 11618, 18, 14, 23, 5, 11, 12, 35, 18, 11, 52, 7, 16, 17, 11, 13, 12 }), obj);
            JSONArray categoryArray = JsonUtils.getArray(decrypt_string.decrypt(new int[]{ 46545, 176, 161, 161, 189, 168, 159, 180, 165, 133, 168, 161, 180 }), obj);
            List<Integer> codes = new ArrayList<>();
            // A missing array (null from getArray) leaves categoryIds as an empty list, not null.
            // getInt on an element that is not an integer throws JSONException, which ends the
            // whole parse.
            for (int i = 0; categoryArray != null && i < categoryArray.length(); i++) {
                codes.add(categoryArray.getInt(i));
            }
            config.categoryIds = codes;
            config.name = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 64600, 45, 42, 52 }), obj);
            config.description = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 65085, 80, 89, 8 }), obj);
            return config;
        } catch (JSONException e) {
            Logger2.error(decrypt_string.decrypt(new int[]{ 5258, 200, 235, 249, 239, 218, 230, 255, 237, 227, 228, 201, 229, 228, 252, 239, 248, 254, 239, 248 }), decrypt_string.decrypt(new int[]{ 32803, 69, 81, 76, 78, 105, 80, 76, 77, 3, 70, 81, 81, 76, 81 }), e);
        }
        return null;
    }

    @Override
    public String serialize(LoadConfig value) {
        // value is used without a null check. AbstractEntityConverter.serializeOne is the entry
        // point that handles null.
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{ 51433, 153, 133, 156, 142, 128, 135, 186, 159 }), value.priority);
        map.put(decrypt_string.decrypt(new int[]{ 59910, 118, 106, 115, 97, 111, 104, 71, 118, 111, 80, 99, 116, 117, 111, 105, 104 }), value.interval);
        map.put(decrypt_string.decrypt(new int[]{ 8900, 165, 180, 180, 168, 189, 138, 161, 176, 144, 189, 180, 161 }), value.categoryIds);
        map.put(decrypt_string.decrypt(new int[]{ 38773, 0, 7, 25 }), value.name);
        map.put(decrypt_string.decrypt(new int[]{ 24745, 196, 205, 156 }), value.description);
        // JSONObject's map constructor wraps the List held in categoryIds as a JSON array.
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }
}
