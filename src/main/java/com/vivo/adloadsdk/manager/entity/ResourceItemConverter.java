/*
 * Converts receiver entries (ReceiverInfo) to and from JSON object text for AbstractListConverter.
 * Each entry carries a class name and a list of meta values. serialize flattens the list into one
 * string field by joining it with a decoded delimiter, and parse splits that field back on a
 * decoded delimiter.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.JsonUtils;
import com.vivo.adloadsdk.Logger2;
import com.vivo.adloadsdk.loader.ReceiverInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceItemConverter extends AbstractListConverter<ReceiverInfo> {
    @Override
    public ReceiverInfo parse(String value) {
        ReceiverInfo item = new ReceiverInfo();
        try {
            JSONObject obj = new JSONObject(value);
            item.className = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 24597, 123, 116, 120, 112 }), obj);
            String metaValuesString = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 35034, 187, 185, 174, 179, 181, 180 }), obj);
            if (!TextUtils.isEmpty(metaValuesString)) {
                // Arrays.asList returns a fixed-size list backed by the split array, so callers
                // cannot add to or remove from metaValues. An empty or missing string leaves
                // metaValues unset.
                item.metaValues = Arrays.asList(metaValuesString.split(decrypt_string.decrypt(new int[]{ 39586, 153 })));
            }
            return item;
        } catch (JSONException e) {
            Logger2.error(decrypt_string.decrypt(new int[]{ 45801, 185, 133, 156, 142, 128, 135, 187, 140, 138, 140, 128, 159, 140, 155, 160, 135, 143, 134, 170, 134, 135, 159, 140, 155, 157, 140, 155 }), decrypt_string.decrypt(new int[]{ 5621, 147, 135, 154, 152, 191, 134, 154, 155, 213, 144, 135, 135, 154, 135 }), e);
            // A null here marks the element as unreadable, and AbstractListConverter.parseList
            // skips it.
            return null;
        }
    }

    @Override
    public String serialize(ReceiverInfo value) {
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{ 28868, 170, 165, 169, 161 }), value.className);
        StringBuilder metaValueBuilder = new StringBuilder();
        if (value.metaValues != null) {

            for (String metaValue : value.metaValues) {
                metaValueBuilder.append(metaValue);
                // The delimiter goes after every value, so the string ends with one. String.split
                // drops trailing empty strings, so this does not add an empty value when the same
                // delimiter is used to split. A null or empty list writes an empty string, which
                // parse treats as no values.
                metaValueBuilder.append(decrypt_string.decrypt(new int[]{ 61417, 210 }));
            }
        }
        String metaValueJson = metaValueBuilder.toString();
        map.put(decrypt_string.decrypt(new int[]{ 63969, 128, 130, 149, 136, 142, 143 }), metaValueJson);
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }
}
