/*
 * Fills the video URL, the image URL list and the play count of a VideoAd from one JSON object.
 * The list comes from JsonArrays.parseStrings applied to optJSONArray, which passes null when the
 * key is missing or not an array.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class VideoAdParser {
    static void parseVideoAd(VideoAd videoAd, JSONObject obj) {
        videoAd.videoUrl = obj.optString(decrypt_string.decrypt(new int[]{35298, 135, 140, 134, 129, 131, 144, 134}));
        videoAd.imageUrls2 = JsonArrays.parseStrings(obj.optJSONArray(decrypt_string.decrypt(new int[]{22884, 13, 9, 3, 59, 8, 13, 23, 16})));
        videoAd.playCount = obj.optInt(decrypt_string.decrypt(new int[]{63638, 230, 247, 226, 226, 243, 228, 248, 201, 226, 239, 230, 243}));
    }
}
