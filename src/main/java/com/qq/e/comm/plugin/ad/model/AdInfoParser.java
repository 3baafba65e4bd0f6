/*
 * Copies one ad's fields out of a JSON object straight into the fields of an AdInfo, which must
 * already exist. Each scalar field is overwritten on every call, with the org.json fallback when
 * its key is missing: an empty string for text, 0 for numbers, false for booleans, unless a call
 * gives its own fallback. Several integer keys are turned into booleans by comparing with 1.
 * Nested objects build CountInfo, Overlay, ServerConfig and AdData only when present, and arrays
 * are handed to AdTag and JsonArrays for element parsing. The class is package-private and has no
 * state of its own, so all results live in the AdInfo passed in.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class AdInfoParser {

    /**
     * json must not be null, since its methods are called without a check; ad is changed in place
     * and nothing is returned.
     */
    static void populate(AdInfo ad, JSONObject json) {
        // Each optString gives an empty string for a missing key, so these fields end up non-null
        // after this call whatever the input holds.
        ad.iconUrl = json.optString(decrypt_string.decrypt(new int[]{7283, 16, 31}));
        ad.packageName = json.optString(decrypt_string.decrypt(new int[]{10538, 94, 82, 94}));
        ad.appName = json.optString(decrypt_string.decrypt(new int[]{45882, 78, 83, 78, 86, 95}));
        ad.category = json.optString(decrypt_string.decrypt(new int[]{52055, 51, 50, 36, 52}));
        ad.version = json.optString(decrypt_string.decrypt(new int[]{19488, 73, 77, 71}));
        ad.deepLink = json.optString(decrypt_string.decrypt(new int[]{37138, 123, 127, 117, 32}));
        // optInt gives 0 when the key is missing or its value cannot be read as a number, so 0
        // here cannot be told apart from an explicit 0.
        ad.priority = json.optInt(decrypt_string.decrypt(new int[]{27202, 50, 43, 33, 29, 53, 43, 38, 54, 42}));
        ad.pageSize = json.optInt(decrypt_string.decrypt(new int[]{27168, 80, 73, 67, 127, 72, 69, 73, 71, 72, 84}));
        ad.reportUrl = json.optString(decrypt_string.decrypt(new int[]{2039, 150, 135, 130, 133, 155}));
        ad.clickUrl = json.optString(decrypt_string.decrypt(new int[]{9068, 26, 51, 13, 28, 25, 30, 0}));
        ad.exposureUrl = json.optString(decrypt_string.decrypt(new int[]{55239, 181, 171}));
        ad.description = json.optString(decrypt_string.decrypt(new int[]{29496, 91, 77, 75, 76, 87, 85, 81, 66, 93, 92, 72, 81, 86, 95, 77, 74, 84}));
        ad.adType = json.optInt(decrypt_string.decrypt(new int[]{61187, 115, 113, 108, 103, 118, 96, 119, 119, 122, 115, 102}));
        ad.templateType = json.optInt(decrypt_string.decrypt(new int[]{138, 238, 239, 249, 254, 213, 254, 243, 250, 239}));
        ad.detailUrl = json.optString(decrypt_string.decrypt(new int[]{20898, 206, 195, 204, 198, 203, 204, 197, 253, 210, 195, 197, 199, 253, 208, 199, 210, 205, 208, 214, 253, 215, 208, 206}));
        ad.name = json.optString(decrypt_string.decrypt(new int[]{37441, 53, 51, 32, 34, 36, 40, 37}));
        ad.iconText = json.optString(decrypt_string.decrypt(new int[]{17705, 93, 70, 66, 76, 71}));
        ad.displayName = json.optString(decrypt_string.decrypt(new int[]{17612, 162, 169, 184, 160, 163, 171, 147, 184, 190, 173, 175, 169, 165, 168}));
        // Only a value that becomes exactly 1 sets the flag: 0, 2, a missing key or unreadable
        // text all give false, and a number such as 1.7 becomes 1 and counts as true.
        ad.videoAd = json.optInt(decrypt_string.decrypt(new int[]{20847, 14, 31, 31, 48, 3, 14, 1, 11, 6, 1, 8, 48, 31, 14, 8, 10})) == 1;
        ad.ready = json.optInt(decrypt_string.decrypt(new int[]{64313, 88, 85, 73, 93, 85})) == 1;
        ad.price = json.optString(decrypt_string.decrypt(new int[]{64480, 148, 133, 141, 144, 140, 129, 148, 133, 191, 137, 132}));
        ad.score = json.optInt(decrypt_string.decrypt(new int[]{12190, 234, 251, 243, 238, 242, 255, 234, 251, 193, 233, 247, 250, 234, 246}));
        ad.width2 = json.optInt(decrypt_string.decrypt(new int[]{17119, 171, 186, 178, 175, 179, 190, 171, 186, 128, 183, 186, 182, 184, 183, 171}));
        ad.title = json.optString(decrypt_string.decrypt(new int[]{5305, 207, 208, 221, 220, 214, 230, 205, 203, 216, 218, 210, 208, 215, 222, 230, 204, 203, 213}));
        // The explicit fallback of -1 sets a missing key apart from a real position 0, which plain
        // optInt could not do.
        ad.pos = json.optInt(decrypt_string.decrypt(new int[]{34623, 90, 92, 79, 82}), -1);
        ad.subtitle = json.optString(decrypt_string.decrypt(new int[]{30069, 16, 22, 5, 24, 42, 25, 16, 3, 16, 25}));
        // A missing count falls back to 1 rather than 0.
        ad.adCount = json.optInt(decrypt_string.decrypt(new int[]{58680, 90, 77, 65, 81, 86, 95, 76, 65, 72, 93}), 1);
        JSONObject countInfo = json.optJSONObject(decrypt_string.decrypt(new int[]{27127, 132, 132, 135, 168, 146, 143, 131}));
        // When the nested object is absent the field is not assigned at all, so it keeps whatever
        // value ad held before, unlike the string fields, which are reset to empty.
        if (countInfo != null) {
            ad.slotParams = new CountInfo(countInfo);
        }

        JSONObject overlay = json.optJSONObject(decrypt_string.decrypt(new int[]{61568, 227, 239, 237, 240, 239, 238, 229, 238, 244}));
        if (overlay != null) {
            ad.overlay = new Overlay(overlay);
        }
        ad.adSize = json.optInt(decrypt_string.decrypt(new int[]{26283, 216, 222, 201, 244, 223, 210, 219, 206}));
        ad.posId = json.optString(decrypt_string.decrypt(new int[]{7998, 72, 87, 90, 91, 81}));
        // optBoolean gives false when the key is missing.
        ad.enabled = json.optBoolean(decrypt_string.decrypt(new int[]{57051, 178, 168, 132, 173, 179, 191}));
        ad.sortType = json.optInt(decrypt_string.decrypt(new int[]{50374, 176, 153, 178, 191, 182, 163}), 0);
        ad.state = json.optInt(decrypt_string.decrypt(new int[]{47357, 139, 148, 153, 152, 146, 162, 138, 148, 153, 137, 149}));
        ad.budget = json.optInt(decrypt_string.decrypt(new int[]{15700, 34, 61, 48, 49, 59, 11, 60, 49, 61, 51, 60, 32}));
        ad.width = json.optInt(decrypt_string.decrypt(new int[]{11406, 248, 231, 234, 235, 225, 209, 234, 251, 252, 239, 250, 231, 225, 224}));
        // optJSONArray returns null for a missing key or a non-array value, so parseTagList
        // receives null in that case; the same holds for the string lists that follow.
        ad.tagList = AdTag.parseTagList(json.optJSONArray(decrypt_string.decrypt(new int[]{64208, 162, 181, 160, 191, 162, 164, 143, 165, 162, 188})));
        ad.extraTagList = AdTag.parseTagList(json.optJSONArray(decrypt_string.decrypt(new int[]{55387, 41, 62, 43, 52, 41, 47, 4, 46, 41, 55, 4, 40, 63, 48})));
        ad.imageUrls = JsonArrays.parseStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{64225, 130, 141, 136, 130, 138, 190, 140, 142, 190, 148, 147, 141})));
        ad.videoUrls = JsonArrays.parseStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{12637, 62, 49, 52, 62, 54, 2, 48, 50, 2, 40, 47, 49, 2, 46, 57, 54})));
        ad.landingUrl = json.optString(decrypt_string.decrypt(new int[]{45741, 219, 196, 201, 200, 194, 242, 218, 196, 201, 202, 200, 217, 242, 216, 223, 193}));
        ad.appId = json.optString(decrypt_string.decrypt(new int[]{6211, 33, 54, 55, 55, 44, 45, 28, 55, 59, 55}));
        JSONObject serverConfig = json.optJSONObject(decrypt_string.decrypt(new int[]{8343, 246, 231, 231, 200, 228, 227, 246, 227, 242, 200, 227, 239, 227}));
        if (serverConfig != null) {
            ad.serverConfig = new ServerConfig(serverConfig);
        }
        ad.source = json.optString(decrypt_string.decrypt(new int[]{57696, 3, 15, 13, 16, 12, 9, 1, 14, 3, 5, 63, 2, 21, 20, 20, 15, 14, 63, 20, 24, 20}));
        ad.errorCode = json.optInt(decrypt_string.decrypt(new int[]{33855, 82, 86, 81, 86, 96, 79, 77, 80, 88, 77, 94, 82, 96, 75, 70, 79, 90}));
        ad.downloadUrl = json.optString(decrypt_string.decrypt(new int[]{57564, 191, 169, 175, 168, 179, 177, 181, 166, 185, 184, 131, 181, 178, 170, 179, 183, 185, 131, 169, 174, 176}));
        ad.hasVideo = json.optInt(decrypt_string.decrypt(new int[]{50105, 216, 201, 201, 230, 202, 205, 214, 203, 220})) == 1;
        ad.pageIndex = json.optString(decrypt_string.decrypt(new int[]{64547, 83, 81, 76, 71, 86, 64, 87, 74, 71}));
        // Unlike the other nested objects this wrapper is built even when the key is absent, and
        // it then receives null.
        ad.adConfig = new JsonWrapper(json.optJSONObject(decrypt_string.decrypt(new int[]{9073, 1, 30, 2, 50, 23, 22})));
        ad.imageList = JsonArrays.parseStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{43022, 125, 109, 124, 107, 107, 96, 125, 102, 97, 122, 81, 123, 124, 98, 81, 98, 103, 125, 122})));
        ad.content = json.optString(decrypt_string.decrypt(new int[]{27268, 229, 244, 244, 219, 237, 234, 226, 235, 219, 241, 246, 232}));
        ad.hasExtra = json.optInt(decrypt_string.decrypt(new int[]{60828, 254, 228, 251, 195, 238, 249, 239, 232, 238, 245, 255, 232})) == 1;
        ad.installed = json.optBoolean(decrypt_string.decrypt(new int[]{33480, 161, 187, 151, 174, 189, 164, 164, 187, 171, 186, 173, 173, 166}));
        ad.ext = json.optString(decrypt_string.decrypt(new int[]{60101, 169, 170, 166, 164, 169, 154, 177, 183, 164, 166, 160, 154, 172, 161}));
        ad.sortOrder = json.optInt(decrypt_string.decrypt(new int[]{19680, 129, 132, 191, 133, 152, 144, 137, 146, 133}));
        ad.shopUrl = json.optString(decrypt_string.decrypt(new int[]{7363, 170, 179, 156, 179, 170, 173, 164, 156, 182, 177, 175}));
        ad.trackUrl = json.optString(decrypt_string.decrypt(new int[]{10314, 56, 47, 59, 63, 56, 38}));
        ad.videoSize = json.optString(decrypt_string.decrypt(new int[]{30317, 26, 8, 14, 5, 12, 25, 50, 14, 12, 3, 27, 12, 30, 50, 8, 21, 25, 50, 4, 3, 11, 2}));
        ad.videoCoverUrl = json.optString(decrypt_string.decrypt(new int[]{5756, 11, 4, 29, 12, 12, 21, 24}));
        ad.testMode = json.optInt(decrypt_string.decrypt(new int[]{28894, 183, 173, 129, 172, 187, 169, 191, 172, 186, 129, 191, 186})) == 1;
        ad.pageTitle = json.optString(decrypt_string.decrypt(new int[]{42401, 210, 210, 215, 254, 211, 196, 209, 206, 211, 213, 254, 212, 211, 205}));
        ad.summary = json.optString(decrypt_string.decrypt(new int[]{8754, 92, 71, 64, 94}));
        ad.extensionJson = json.optString(decrypt_string.decrypt(new int[]{44856, 84, 77, 74, 84}));
        ad.slotIndex = json.optInt(decrypt_string.decrypt(new int[]{59287, 254, 249, 227, 242, 229, 246, 244, 227, 254, 225, 242, 200, 227, 238, 231, 242}));
        // optLong gives 0 when the key is missing, so a start time of 0 means unset or zero.
        ad.startTime = json.optLong(decrypt_string.decrypt(new int[]{44206, 221, 219, 222, 222, 193, 220, 218, 241, 195, 200}));
        ad.autoPlay = json.optInt(decrypt_string.decrypt(new int[]{60193, 72, 82, 126, 79, 68, 86, 126, 85, 68, 76, 81, 77, 64, 85, 68})) == 1;

        final JSONObject adDataJson = json.optJSONObject(decrypt_string.decrypt(new int[]{49481, 61, 57, 37, 22, 32, 39, 47, 38, 22, 39, 40, 61, 32, 63, 44}));
        if (adDataJson != null) {
            // As with the other nested objects, an absent key leaves currentAd untouched.
            ad.currentAd = new AdData(adDataJson);
        }

        ad.viewType = json.optInt(decrypt_string.decrypt(new int[]{57272, 219, 200, 203, 222}));
        // optDouble gives NaN, not 0, when the key is missing, so comparisons on ratio are false
        // unless it is checked with Double.isNaN.
        ad.ratio = json.optDouble(decrypt_string.decrypt(new int[]{32605, 57, 47}));
        ad.loadTime = json.optString(decrypt_string.decrypt(new int[]{39703, 116, 120, 122, 103, 123, 118, 126, 121, 99, 72, 98, 101, 123}));
        ad.sourceName = json.optString(decrypt_string.decrypt(new int[]{62014, 79, 75, 87, 93, 85, 97, 95, 78, 78, 97, 82, 87, 80, 85}));
        ad.displayIndex = json.optInt(decrypt_string.decrypt(new int[]{58511, 236, 250, 252, 251, 224, 226, 208, 236, 227, 230, 236, 228, 208, 227, 224, 232, 230, 236}));
        // Parsed the same way as the other integer flags: only 1 gives true.
        ad.rank = json.optInt(decrypt_string.decrypt(new int[]{65075, 90, 64, 94, 95})) == 1;
        ad.key = json.optString(decrypt_string.decrypt(new int[]{33166, 235, 246, 250, 189}));
        ad.layoutType = json.optInt(decrypt_string.decrypt(new int[]{10141, 252, 249, 194, 244, 243, 249, 248, 229}));
        ad.mediaUrl = json.optInt(decrypt_string.decrypt(new int[]{36584, 152, 154, 132, 140}));
        // Stores the nested JSONObject itself rather than a parsed copy, so it is the same object
        // held by json and changes through either reference are seen by both; it is null when the
        // key is absent.
        ad.extraJson = json.optJSONObject(decrypt_string.decrypt(new int[]{60980, 70, 81, 67, 85, 70, 80, 107, 87, 91, 90, 64, 81, 90, 64}));
        ad.createTime = json.optLong(decrypt_string.decrypt(new int[]{64699, 218, 223, 248, 218, 216, 211, 222, 223, 239, 210, 214, 222}));
    }
}
