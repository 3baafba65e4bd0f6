/*
 * Sets the title and content of a ChildItem from two string keys of one JSON object. optString
 * gives an empty string for a missing key.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ChildItemParser {
    static void parseFields(ChildItem item, JSONObject obj) {
        item.title = obj.optString(decrypt_string.decrypt(new int[]{27981, 46, 33, 36, 46, 38, 18, 56, 63, 33}));
        item.content = obj.optString(decrypt_string.decrypt(new int[]{23370, 35, 36, 60, 37, 33, 47, 21, 63, 56, 38}));
    }
}
