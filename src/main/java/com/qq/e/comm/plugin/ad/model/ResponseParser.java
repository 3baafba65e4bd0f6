/*
 * Copies a fixed set of fields from a response JSON object into an AdItem. Missing keys fall back
 * to optInt's 0 or optString's empty string, except where another default is given.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 从 JSON 读取字段写入 info。
 */
final class ResponseParser {
    /**
     * 响应解码。
     * 
     * @param info 输出对象。
     * @param rawResponse 输入原始响应 (JSONObject)。
     */
    static void parseFields(AdItem info, JSONObject rawResponse) {
        info.type = rawResponse.optInt(decrypt_string.decrypt(new int[]{39638, 181, 191, 178}));
        // Both flags are true only when the value is exactly 1, so a missing key or a value such
        // as 2 gives false.
        info.clickable = rawResponse.optInt(decrypt_string.decrypt(new int[]{47023, 193, 202, 202, 203, 240, 202, 194, 223, 219, 214, 240, 221, 202, 223, 192, 221, 219})) == 1;
        info.closable = rawResponse.optInt(decrypt_string.decrypt(new int[]{20569, 48, 42, 6, 60, 52, 41, 45, 32})) == 1;
        info.landingUrl2 = rawResponse.optString(decrypt_string.decrypt(new int[]{43323, 78, 84, 82, 95}));
        // Defaults to -1 when absent, which keeps a missing position distinct from position 0.
        info.position = rawResponse.optInt(decrypt_string.decrypt(new int[]{18747, 73, 84, 79, 100, 82, 85, 95, 94, 67}), -1);
        info.total = rawResponse.optInt(decrypt_string.decrypt(new int[]{40723, 103, 122, 126, 118, 127, 122, 117, 118}));
        info.title2 = rawResponse.optString(decrypt_string.decrypt(new int[]{25827, 149, 138, 135, 134, 140, 188, 142, 135, 214}));
        info.description2 = rawResponse.optString(decrypt_string.decrypt(new int[]{42210, 136, 141, 139, 140, 150, 189, 151, 141, 139, 134}));
        info.actionText = rawResponse.optString(decrypt_string.decrypt(new int[]{46986, 224, 229, 227, 228, 254, 213, 230, 229, 233}));
    }
}
