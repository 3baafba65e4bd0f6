/*
 * Fills the package-private fields of an AdConfig from one JSON object. Every key is read with
 * optInt, optDouble, optJSONArray or optString, so a missing or mistyped key gives a default
 * instead of an exception. The AdConfig constructor calls this before it sets its own enabled
 * flag, so any value written to enabled here would be overwritten there.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class AdConfigParser {
    static void parseConfig(AdConfig config, JSONObject obj) {
        // The minimum width and height default to 0 when absent.
        config.minWidth = obj.optInt(decrypt_string.decrypt(new int[]{59348, 177, 186, 176, 139, 183, 181, 166, 176, 139, 183, 187, 161, 186, 160, 176, 187, 163, 186}), 0);
        config.minHeight = obj.optInt(decrypt_string.decrypt(new int[]{64807, 66, 73, 67, 120, 68, 70, 85, 67, 120, 83, 94, 87, 66}), 0);
        // The close delay, skip time and end position default to -1. AdConfig.isClosing tests
        // closeDelay >= 0, so an absent key means no close delay, and an explicit 0 counts as
        // closing.
        config.closeDelay = obj.optInt(decrypt_string.decrypt(new int[]{11480, 177, 181, 185, 191, 189, 135, 171, 180, 177, 188, 189, 135, 172, 177, 181, 189}), -1);
        config.skipTime = obj.optInt(decrypt_string.decrypt(new int[]{37025, 204, 200, 200, 213, 254, 197, 200, 210, 204, 200, 210, 210, 254, 213, 200, 204, 196}), -1);
        config.endPosition = obj.optInt(decrypt_string.decrypt(new int[]{1369, 60, 55, 61, 6, 58, 56, 43, 61, 6, 42, 49, 54, 46, 45, 48, 52, 60}), -1);
        // Flags are stored as integers. Only the value 1 gives true, so 2, 0 or a missing key all
        // give false.
        config.autoPlay = obj.optInt(decrypt_string.decrypt(new int[]{45635, 55, 51, 47, 28, 42, 45, 53, 34, 47, 42, 39}), 0) == 1;
        // The ratio defaults to -1.0 when the value is absent or not numeric.
        config.ratio = obj.optDouble(decrypt_string.decrypt(new int[]{14884, 64, 77, 73, 123, 69, 73, 75, 81, 74, 80}), -1.0);
        config.loopMode = obj.optInt(decrypt_string.decrypt(new int[]{11059, 86, 82, 80}), 0);
        config.muted = obj.optInt(decrypt_string.decrypt(new int[]{23784, 134, 135, 158, 141, 132, 183, 154, 141, 137, 140, 129, 134, 143}), 0) == 1;
        config.fullscreen = obj.optInt(decrypt_string.decrypt(new int[]{53838, 42, 61, 34, 17, 34, 47, 32, 42, 39, 32, 41, 17, 62, 47, 41, 43}), 0) == 1;
        config.count = obj.optInt(decrypt_string.decrypt(new int[]{44318, 123, 106}), 0);
        config.replay = obj.optInt(decrypt_string.decrypt(new int[]{47863, 154, 130, 155, 131, 158, 168, 133, 146, 128, 150, 133, 147}), 0) == 1;
        config.templateType = obj.optInt(decrypt_string.decrypt(new int[]{54338, 38, 46, 33, 54, 39}), -1);
        // optJSONArray leaves extraArray null when the key is absent or not an array, so readers
        // of extraArray must allow for null.
        config.extraArray = obj.optJSONArray(decrypt_string.decrypt(new int[]{18847, 254, 236}));
        // optString gives an empty string rather than null for a missing key.
        config.landingUrl = obj.optString(decrypt_string.decrypt(new int[]{28744, 60, 43}));
        config.adKey = obj.optString(decrypt_string.decrypt(new int[]{126, 24, 28}));
        // The priority defaults to 1, unlike the other integers here.
        config.priority = obj.optInt(decrypt_string.decrypt(new int[]{28806, 244, 246, 242}), 1);
    }
}
