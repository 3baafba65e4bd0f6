/*
 * Converts activity entries (ActivityConfig) to and from JSON object text, one element at a time,
 * for AbstractListConverter's delimited list format. parse reads a class name, a process name and
 * five integer attributes through JsonUtils. serialize writes the same attributes into a map and
 * then into a JSONObject. A JSONException in parse is logged as a warning and gives null, which
 * parseList then skips.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.JsonUtils;
import com.vivo.adloadsdk.Logger2;
import com.vivo.adloadsdk.loader.ActivityConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoaderItemConverter extends AbstractListConverter<ActivityConfig> {

    @Override
    public ActivityConfig parse(String value) {
        // A fresh ActivityConfig is filled field by field. If any read throws JSONException, the
        // partly filled object is dropped and null is returned.
        ActivityConfig loaderItem = new ActivityConfig();
        try {
            JSONObject obj = new JSONObject(value);
            loaderItem.className = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 27687, 73, 70, 74, 66 }), obj);
            loaderItem.launchMode = JsonUtils.getInt(decrypt_string.decrypt(new int[]{ 51045, 9, 4, 16, 11, 6, 13, 40, 10, 1, 0 }), obj);
            loaderItem.theme = JsonUtils.getInt(decrypt_string.decrypt(new int[]{ 3440, 4, 24, 21, 29, 21 }), obj);
            loaderItem.softInputMode = JsonUtils.getInt(decrypt_string.decrypt(new int[]{ 10254, 125, 97, 104, 122, 71, 96, 126, 123, 122, 67, 97, 106, 107 }), obj);
            loaderItem.configChanges = JsonUtils.getInt(decrypt_string.decrypt(new int[]{ 15950, 45, 33, 32, 40, 39, 41, 13, 38, 47, 32, 41, 43, 61 }), obj);
            loaderItem.screenOrientation = JsonUtils.getInt(decrypt_string.decrypt(new int[]{ 45768, 187, 171, 186, 173, 173, 166, 135, 186, 161, 173, 166, 188, 169, 188, 161, 167, 166 }), obj);
            loaderItem.processName = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 21494, 134, 132, 153, 149, 147, 133, 133, 184, 151, 155, 147 }), obj);
            return loaderItem;
        } catch (JSONException e) {
            Logger2.warn(decrypt_string.decrypt(new int[]{ 1978, 234, 214, 207, 221, 211, 212, 251, 217, 206, 211, 204, 211, 206, 195, 243, 212, 220, 213, 249, 213, 212, 204, 223, 200, 206, 223, 200 }), decrypt_string.decrypt(new int[]{ 42169, 223, 203, 214, 212, 243, 202, 214, 215, 153, 220, 203, 203, 214, 203 }), e);
        }
        return null;
    }

    @Override
    public String serialize(ActivityConfig item) {
        // item is read without a null check, so a null element in the list given to serializeList
        // throws NullPointerException here.
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{ 65479, 169, 166, 170, 162 }), item.className);
        map.put(decrypt_string.decrypt(new int[]{ 6237, 49, 60, 40, 51, 62, 53, 16, 50, 57, 56 }), item.launchMode);
        map.put(decrypt_string.decrypt(new int[]{ 38475, 63, 35, 46, 38, 46 }), item.theme);
        map.put(decrypt_string.decrypt(new int[]{ 21863, 20, 8, 1, 19, 46, 9, 23, 18, 19, 42, 8, 3, 2 }), item.softInputMode);
        map.put(decrypt_string.decrypt(new int[]{ 57974, 21, 25, 24, 16, 31, 17, 53, 30, 23, 24, 17, 19, 5 }), item.configChanges);
        map.put(decrypt_string.decrypt(new int[]{ 41958, 149, 133, 148, 131, 131, 136, 169, 148, 143, 131, 136, 146, 135, 146, 143, 137, 136 }), item.screenOrientation);
        // processName is written only when it is non-empty, so a null or empty name leaves its key
        // out of the JSON. The int fields cannot be null and are always written.
        if (!TextUtils.isEmpty(item.processName)) {
            map.put(decrypt_string.decrypt(new int[]{ 2683, 11, 9, 20, 24, 30, 8, 8, 53, 26, 22, 30 }), item.processName);
        }
        // The returned text is a single element. AbstractListConverter.serializeList appends the
        // list separator after it.
        return new JSONObject(map).toString();
    }
}
