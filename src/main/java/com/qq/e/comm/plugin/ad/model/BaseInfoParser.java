/*
 * Copies a type, title, content, image URL and label from one JSON object onto an Overlay. Missing
 * keys give 0 for the type and empty strings for the rest, because optInt and optString are used.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class BaseInfoParser {
    static void parseBaseInfo(Overlay overlay, JSONObject obj) {
        overlay.type = obj.optInt(decrypt_string.decrypt(new int[]{33472, 180, 185, 176, 165}));
        overlay.title = obj.optString(decrypt_string.decrypt(new int[]{4580, 135, 144, 133, 187, 144, 156, 144}));
        overlay.content = obj.optString(decrypt_string.decrypt(new int[]{49070, 200, 193, 220, 195, 241, 219, 220, 194}));
        overlay.imageUrl = obj.optString(decrypt_string.decrypt(new int[]{21490, 145, 157, 156, 129, 135, 158, 134, 173, 135, 128, 158}));
        overlay.label = obj.optString(decrypt_string.decrypt(new int[]{64991, 171, 186, 179}));
    }
}
