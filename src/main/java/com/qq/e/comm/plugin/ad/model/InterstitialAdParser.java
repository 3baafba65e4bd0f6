/*
 * Reads the primary and secondary URL strings of an InterstitialAd from its JSON. optString turns
 * missing keys into empty strings.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class InterstitialAdParser {
    static void parseInterstitial(InterstitialAd ad, JSONObject obj) {
        ad.primaryUrl = obj.optString(decrypt_string.decrypt(new int[]{21101, 8, 3, 9, 14, 12, 31, 9}));
        ad.secondaryUrl = obj.optString(decrypt_string.decrypt(new int[]{63488, 108, 97, 110, 100, 105, 110, 103, 95, 112, 97, 103, 101}));
    }
}
