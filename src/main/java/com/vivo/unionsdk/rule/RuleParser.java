/*
 * Turns a JSON response into a ParsedData holding a status code and a list of RuleItem objects,
 * through the BaseParser hook parseData. The array under one key is walked in order, and each
 * element that is a JSON object becomes one RuleItem. Its fields are read through JsonParser
 * getters, so absent fields take whatever defaults JsonParser returns.
 */
package com.vivo.unionsdk.rule;

import com.common.decrypt_string;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleParser extends BaseParser {

    @Override
    protected ParsedData parseData(JSONObject jsonData) {
        // The list is created up front, so a missing, null or empty array still yields an empty,
        // non-null item list.
        List<RuleItem> items = new ArrayList<>();
        JSONArray jsonArray = JsonParser.getJSONArray(jsonData, decrypt_string.decrypt(new int[]{11799, 115, 118, 99, 118}));
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for elements that are not objects, so those entries
                // are skipped and the result can be shorter than the array: three elements with a
                // plain string in the middle give two items.
                JSONObject itemJson = jsonArray.optJSONObject(i);
                if (itemJson != null) {
                    RuleItem ruleItem = new RuleItem();
                    ruleItem.setCreateTime(JsonParser.getLong(itemJson, decrypt_string.decrypt(new int[]{62779, 82, 95})));
                    ruleItem.setPriority(JsonParser.getInt(itemJson, decrypt_string.decrypt(new int[]{16139, 127, 114, 123, 110})));
                    ruleItem.setPageName(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{11570, 95, 87, 92, 71, 124, 83, 95, 87})));
                    ruleItem.setAction(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{41414, 171, 163, 168, 179, 143, 165, 169, 168})));
                    ruleItem.setMinVersion(JsonParser.getInt(itemJson, decrypt_string.decrypt(new int[]{26905, 106, 113, 118, 110, 73, 107, 112, 118, 107, 112, 109, 96})));
                    ruleItem.setPackageName(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{50933, 153, 156, 155, 158, 180, 145, 145, 135})));
                    ruleItem.setRangeText(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{22081, 38, 32, 44, 36, 2, 36, 47, 53, 36, 51, 23, 36, 51, 50, 40, 46, 47, 19, 32, 47, 38, 36})));
                    ruleItem.setExtra(JsonParser.getString(itemJson, decrypt_string.decrypt(new int[]{28516, 3, 5, 9, 1, 39, 1, 10, 16, 1, 22, 50, 1, 22, 23, 13, 11, 10, 33, 28, 7, 8, 17, 0, 1})));
                    ruleItem.setStartTime(JsonParser.getLong(itemJson, decrypt_string.decrypt(new int[]{39260, 57, 58, 58, 57, 63, 40, 53, 42, 57, 29, 58, 40, 57, 46})));
                    ruleItem.setEndTime(JsonParser.getLong(itemJson, decrypt_string.decrypt(new int[]{5387, 110, 109, 109, 110, 104, 127, 98, 125, 110, 73, 110, 109, 100, 121, 110})));
                    items.add(ruleItem);
                }
            }
        }
        // The code is read from the top-level object whether or not any items were parsed, so a
        // response with no array still carries its status.
        ParsedData parsedData = new ParsedData();
        parsedData.setCode(JsonParser.getInt(jsonData, decrypt_string.decrypt(new int[]{54283, 104, 100, 111, 110})));
        parsedData.setItems(items);
        return parsedData;
    }
}
