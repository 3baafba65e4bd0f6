/*
 * Fills the rewarded-video fields title3, url and videoUrl from JSON, each set to an empty string
 * when its key is missing, for RewardVideoInfo's constructor.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class RewardVideoInfoParser {

    static void populate(RewardVideoInfo ad, JSONObject json) {
        ad.title3 = json.optString(decrypt_string.decrypt(new int[]{53583, 42, 33, 43, 44, 46, 61, 43}));
        ad.url = json.optString(decrypt_string.decrypt(new int[]{7008, 12, 1, 14, 4, 9, 14, 7, 63, 16, 1, 7, 5}));
        ad.videoUrl = json.optString(decrypt_string.decrypt(new int[]{49495, 37, 50, 32, 54, 37, 51, 8, 35, 47, 35}));
    }
}
