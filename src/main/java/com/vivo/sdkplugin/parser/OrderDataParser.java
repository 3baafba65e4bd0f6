/*
 * Copies seven fields from an object nested under one fixed key of the response into a PluginInfo,
 * using JsonParser for each lookup. When that object is missing, the PluginInfo is returned with
 * no setter called, so callers get an object back rather than null.
 */
package com.vivo.sdkplugin.parser;

import com.common.decrypt_string;
import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderDataParser extends BaseParser {
    @Override
    protected ParsedData parseData(JSONObject json) {
        PluginInfo info = new PluginInfo();
        JSONObject data = JsonParser.getJSONObject(json, decrypt_string.decrypt(new int[]{34856, 76, 73, 92, 73}));
        // The fields are read only after this check, so a response without the nested object still
        // parses.
        if (data != null) {
            info.setId(JsonParser.getInt(data, decrypt_string.decrypt(new int[]{43276, 109, 111, 111, 99, 121, 98, 120, 88, 117, 124, 105})));
            info.setName(JsonParser.getString(data, decrypt_string.decrypt(new int[]{10301, 73, 84, 80, 88, 104, 77, 109, 79, 82, 80, 77, 73})));
            info.setStatus(JsonParser.getInt(data, decrypt_string.decrypt(new int[]{28151, 131, 158, 154, 146, 182, 129, 150, 158, 155, 150, 149, 155, 146})));
            info.setUrl(JsonParser.getString(data, decrypt_string.decrypt(new int[]{19953, 128, 132, 152, 133, 166, 144, 131, 159, 161, 131, 158, 156, 129, 133})));
            info.setVersion(JsonParser.getString(data, decrypt_string.decrypt(new int[]{49895, 146, 146, 142, 131})));
            info.setSize(JsonParser.getInt(data, decrypt_string.decrypt(new int[]{45299, 148, 146, 158, 150, 167, 138, 131, 150})));
            info.setFlag(JsonParser.getInt(data, decrypt_string.decrypt(new int[]{29056, 233, 238, 244, 229, 242, 246, 225, 236})));
        }
        return info;
    }
}
