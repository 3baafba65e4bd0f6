/*
 * Parses an ad's global settings out of a JSON object into flat fields, can write them back into a
 * JSON object, and offers static accessors keyed by an ad model. The constructor reads two
 * optional nested sections and then top-level keys, and fills any missing key with a fallback.
 * writeTo rebuilds the nested layout with its own key constants. Each static accessor fetches the
 * instance through getConfig and returns a fixed fallback when the ad or its config is null, so
 * callers never need to null-check.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdGlobalConfig {

    private String title;
    private String url;
    private String primaryValue;
    private String secondaryValue;
    private String tertiaryValue;
    private int kindX;
    private int kindY;
    private int code;
    private boolean downloadEnabled;
    private int flagA;
    private int flagB;
    /**
     * Initialized to 10, so input with no first section still reports 10. getLimitA also returns
     * 10 when there is no config at all.
     */
    private int limitA = 10;
    private int limitB = 10;
    private boolean allowAll;
    private boolean active;
    private String textA;
    private String textB;
    private int styleFlag;
    private String label;
    private boolean valid;
    private int offset;
    /**
     * Starts at -1, and the constructor also falls back to -1. getIndex clamps any negative value
     * to 0, so callers read -1 as 0.
     */
    private int index = -1;
    private int minValue;
    private int cacheType;
    private int mode;
    private boolean enabled;
    private boolean optionEnabled;
    private int level;
    private int status;
    private int switchType;

    /**
     * On null input the constructor returns at once and each field keeps its initializer or Java
     * default. For example level stays 0 (not the 1 the parsed path supplies), allowAll stays
     * false (not true) and index stays -1.
     */
    public AdGlobalConfig(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // First nested section. When it is absent, every field set in the block below keeps its
        // initializer, but the top-level keys further down are still read.
        JSONObject config = obj.optJSONObject(decrypt_string.decrypt(new int[]{49371, 171, 183, 186, 162, 186, 185, 183, 190}));
        // Shared fallback for the string fields of both sections when their keys are missing.
        String defaultText = decrypt_string.decrypt(new int[]{29637});
        if (config != null) {
            title = config.optString(decrypt_string.decrypt(new int[]{1516, 156, 128, 141, 149, 141, 142, 128, 137, 179, 153, 158, 128}), defaultText);
            url = config.optString(decrypt_string.decrypt(new int[]{18661, 149, 137, 132, 156, 132, 135, 137, 128, 186, 129, 138, 146, 139, 137, 138, 132, 129, 186, 144, 151, 137}), defaultText);
            code = config.optInt(decrypt_string.decrypt(new int[]{32280, 104, 116, 121, 97, 121, 122, 116, 125, 71, 119, 106, 113, 125, 118, 108, 121, 108, 113, 119, 118}));
            flagA = config.optInt(decrypt_string.decrypt(new int[]{15328, 144, 140, 129, 153, 129, 130, 140, 133, 191, 129, 149, 148, 143, 191, 131, 143, 142, 150, 133, 146, 148}));
            flagB = config.optInt(decrypt_string.decrypt(new int[]{15110, 118, 106, 103, 127, 103, 100, 106, 99, 89, 100, 103, 101, 109, 115, 118, 89, 99, 104, 103, 100, 106, 99}));
            // The fallback of 10 equals the field initializer, so a missing key leaves the limit
            // unchanged. The same holds for limitB on the next line.
            limitA = config.optInt(decrypt_string.decrypt(new int[]{231, 151, 139, 134, 158, 134, 133, 139, 130, 184, 144, 130, 133, 145, 142, 130, 144, 184, 147, 142, 138, 130, 136, 146, 147}), 10);
            limitB = config.optInt(decrypt_string.decrypt(new int[]{19519, 79, 83, 94, 70, 94, 93, 83, 90, 96, 85, 76, 96, 75, 86, 82, 90, 80, 74, 75}), 10);
            switchType = config.optInt(decrypt_string.decrypt(new int[]{26455, 62, 36, 8, 39, 59, 54, 46, 8, 32, 62, 35, 63, 8, 51, 56, 32, 57, 59, 56, 54, 51}));
            // Falls back to true when the key is absent, unlike the other booleans read here,
            // which fall back to false.
            allowAll = config.optBoolean(decrypt_string.decrypt(new int[]{9214, 159, 146, 146, 145, 137, 161, 145, 142, 155, 144, 161, 142, 146, 159, 135, 159, 156, 146, 155, 161, 146, 159, 144, 154, 151, 144, 153, 161, 142, 159, 153, 155}), true);
            active = config.optBoolean(decrypt_string.decrypt(new int[]{61581, 228, 254, 210, 253, 225, 236, 244, 210, 250, 228, 249, 229, 210, 250, 236, 249, 238, 229, 228, 227, 234}));
            // Optional nested object. When it is missing, textA and textB stay null. When it is
            // present but a key is absent, org.json's optString yields an empty string.
            JSONObject txt = config.optJSONObject(decrypt_string.decrypt(new int[]{29564, 12, 16, 29, 5, 29, 30, 16, 25, 35, 10, 21, 24, 25, 19}));
            if (txt != null) {
                textA = txt.optString(decrypt_string.decrypt(new int[]{63861, 3, 28, 17, 16, 26, 42, 0, 7, 25}));
                textB = txt.optString(decrypt_string.decrypt(new int[]{11211, 185, 174, 184, 164, 167, 190, 191, 162, 164, 165}));
            }
        }
        // Second section. It holds an inner object with the kind, status and three string values,
        // plus the download flag at the section's own level.
        JSONObject extraConfig = obj.optJSONObject(decrypt_string.decrypt(new int[]{47189, 37, 57, 52, 44, 52, 55, 57, 48, 10, 54, 58, 56, 56, 58, 59}));
        if (extraConfig != null) {
            JSONObject cs = extraConfig.optJSONObject(decrypt_string.decrypt(new int[]{51854, 226, 225, 239, 234, 231, 224, 233, 209, 254, 239, 233, 235}));
            if (cs != null) {
                kindX = cs.optInt(decrypt_string.decrypt(new int[]{4744, 225, 238, 215, 248, 228, 233, 241, 233, 234, 228, 237, 215, 228, 231, 233, 236, 225, 230, 239, 215, 251, 224, 231, 255}));
                kindY = cs.optInt(decrypt_string.decrypt(new int[]{61793, 19, 4, 12, 14, 23, 4, 62, 13, 14, 0, 5, 8, 15, 6, 62, 17, 0, 6, 4, 62, 21, 24, 17, 4}));
                // status comes from a string key mapped to an int by parseMode, not from optInt.
                status = parseMode(cs);
                primaryValue = cs.optString(decrypt_string.decrypt(new int[]{4201, 25, 5, 8, 16, 8, 11, 5, 12, 54, 5, 6, 8, 13, 0, 7, 14, 54, 0, 4, 14, 54, 28, 27, 5}), defaultText);
                secondaryValue = cs.optString(decrypt_string.decrypt(new int[]{46894, 94, 66, 79, 87, 79, 76, 66, 75, 113, 66, 65, 79, 74, 71, 64, 73, 113, 71, 77, 65, 64, 113, 91, 92, 66}), defaultText);
                tertiaryValue = cs.optString(decrypt_string.decrypt(new int[]{15458, 18, 14, 3, 27, 3, 0, 14, 7, 61, 14, 13, 3, 6, 11, 12, 5, 61, 22, 11, 18, 17}), defaultText);
            }
            // Read even when the inner object is missing, because it sits directly in this
            // section.
            downloadEnabled = extraConfig.optBoolean(decrypt_string.decrypt(new int[]{52517, 76, 86, 122, 85, 73, 68, 92, 68, 71, 73, 64, 122, 81, 74, 85, 122, 85, 87, 76, 74, 87, 76, 81, 92}), false);
        }
        // These keys live at the top level of the input, so they are read even when both sections
        // are absent.
        valid = obj.optBoolean(decrypt_string.decrypt(new int[]{29609, 192, 218, 246, 217, 197, 200, 208, 200, 203, 197, 204}));
        styleFlag = obj.optInt(decrypt_string.decrypt(new int[]{28567, 231, 251, 246, 238, 246, 245, 251, 242, 200, 227, 238, 231, 242}));
        label = obj.optString(decrypt_string.decrypt(new int[]{60432, 96, 124, 113, 105, 113, 114, 124, 117, 79, 99, 100, 105, 124, 117}));
        offset = obj.optInt(decrypt_string.decrypt(new int[]{61431, 135, 155, 150, 142, 150, 149, 155, 146, 168, 147, 130, 133, 150, 131, 158, 152, 153, 168, 131, 158, 154, 146}));
        // Explicit fallback of -1 rather than optInt's usual 0.
        index = obj.optInt(decrypt_string.decrypt(new int[]{15208, 24, 4, 9, 17, 9, 10, 4, 13, 55, 11, 4, 7, 27, 13, 55, 28, 1, 5, 13}), -1);
        minValue = obj.optInt(decrypt_string.decrypt(new int[]{43720, 184, 164, 169, 177, 169, 170, 164, 173, 151, 173, 166, 172, 171, 169, 186, 172, 151, 171, 164, 167, 187, 173, 151, 188, 161, 165, 173}));
        cacheType = obj.optInt(decrypt_string.decrypt(new int[]{33909, 5, 25, 20, 12, 20, 23, 25, 16, 42, 7, 16, 2, 20, 7, 17, 42, 1, 12, 5, 16}));
        mode = obj.optInt(decrypt_string.decrypt(new int[]{16452, 52, 40, 37, 61, 37, 38, 40, 33, 27, 39, 43, 42, 50, 33, 54, 48, 27, 48, 61, 52, 33}));
        enabled = obj.optBoolean(decrypt_string.decrypt(new int[]{55936, 232, 225, 243, 223, 240, 242, 229, 223, 240, 236, 225, 249, 225, 226, 236, 229}));
        optionEnabled = obj.optBoolean(decrypt_string.decrypt(new int[]{51122, 219, 193, 237, 194, 222, 237, 194, 192, 215, 237, 135, 215, 222, 215, 223, 215, 220, 198}));
        // Falls back to 1 when missing. isLevelTwo only tests for exactly 2, so a missing key
        // reads as not level two.
        level = obj.optInt(decrypt_string.decrypt(new int[]{16541, 237, 241, 194, 237, 239, 248, 194, 168, 248, 241, 248, 240, 248, 243, 233, 194, 235, 248, 239, 238, 244, 242, 243}), 1);
    }

    // Maps the section's mode string to 1, 2 or 0 for anything else.
    private int parseMode(JSONObject cs) {
        String mode = cs.optString(decrypt_string.decrypt(new int[]{20287, 79, 83, 94, 70, 94, 93, 83, 90, 96, 83, 80, 94, 91, 86, 81, 88, 96, 76, 75, 70, 83, 90}), decrypt_string.decrypt(new int[]{41393, 129}));
        // String.equals is case-sensitive, so a value that differs only in case falls through to
        // 0.
        if (mode.equals(decrypt_string.decrypt(new int[]{30041, 104}))) {
            return 1;
        }
        if (mode.equals(decrypt_string.decrypt(new int[]{23934, 76}))) {
            return 2;
        }
        return 0;
    }

    /**
     * Writes the fields into the caller's object, grouping puts in separate try blocks so one
     * failure does not stop the other groups. Errors are only printed, never rethrown. levelKey
     * and optionKey are computed up front because later puts outside the first block reuse them.
     */
    public void writeTo(JSONObject obj) {
        String levelKey = decrypt_string.decrypt(new int[]{24911, 63, 35, 16, 63, 61, 42, 16, 122, 42, 35, 42, 34, 42, 33, 59, 16, 57, 42, 61, 60, 38, 32, 33});
        String optionKey = decrypt_string.decrypt(new int[]{9902, 199, 221, 241, 222, 194, 241, 222, 220, 203, 241, 155, 203, 194, 203, 195, 203, 192, 218});
        String valid_str = decrypt_string.decrypt(new int[]{59013, 236, 246, 218, 245, 233, 228, 252, 228, 231, 233, 224});
        try {
            obj.put(valid_str, valid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built fresh and attached to obj only at the end of this try. If any put throws first,
        // the whole section is left out of the output, while puts already made directly on obj
        // inside the block, such as level, remain.
        JSONObject config = new JSONObject();
        String title_str = decrypt_string.decrypt(new int[]{7677, 141, 145, 156, 132, 156, 159, 145, 152, 162, 136, 143, 145});
        try {
            config.put(title_str, title);
            String url_str = decrypt_string.decrypt(new int[]{7997, 77, 81, 92, 68, 92, 95, 81, 88, 98, 89, 82, 74, 83, 81, 82, 92, 89, 98, 72, 79, 81});
            config.put(url_str, url);
            String code_str = decrypt_string.decrypt(new int[]{5928, 88, 68, 73, 81, 73, 74, 68, 77, 119, 71, 90, 65, 77, 70, 92, 73, 92, 65, 71, 70});
            config.put(code_str, code);
            String flag_str = decrypt_string.decrypt(new int[]{64110, 30, 2, 15, 23, 15, 12, 2, 11, 49, 15, 27, 26, 1, 49, 13, 1, 0, 24, 11, 28, 26});
            config.put(flag_str, flagA);
            String flag_str_b = decrypt_string.decrypt(new int[]{58251, 251, 231, 234, 242, 234, 233, 231, 238, 212, 233, 234, 232, 224, 254, 251, 212, 238, 229, 234, 233, 231, 238});
            config.put(flag_str_b, flagB);
            String key_limit_a = decrypt_string.decrypt(new int[]{16782, 254, 226, 239, 247, 239, 236, 226, 235, 209, 249, 235, 236, 248, 231, 235, 249, 209, 250, 231, 227, 235, 225, 251, 250});
            config.put(key_limit_a, limitA);
            String key_limit_b = decrypt_string.decrypt(new int[]{48240, 0, 28, 17, 9, 17, 18, 28, 21, 47, 26, 3, 47, 4, 25, 29, 21, 31, 5, 4});
            config.put(key_limit_b, limitB);

            String key_sw = decrypt_string.decrypt(new int[]{30183, 142, 148, 184, 151, 139, 134, 158, 184, 144, 142, 147, 143, 184, 131, 136, 144, 137, 139, 136, 134, 131});
            config.put(key_sw, switchType);

            String allow_str = decrypt_string.decrypt(new int[]{44247, 182, 187, 187, 184, 160, 136, 184, 167, 178, 185, 136, 167, 187, 182, 174, 182, 181, 187, 178, 136, 187, 182, 185, 179, 190, 185, 176, 136, 167, 182, 176, 178});
            config.put(allow_str, allowAll);

            config.put(optionKey, optionEnabled);
            obj.put(levelKey, level);

            String active_str = decrypt_string.decrypt(new int[]{11965, 212, 206, 226, 205, 209, 220, 196, 226, 202, 212, 201, 213, 226, 202, 220, 201, 222, 213, 212, 211, 218});

            config.put(active_str, active);
            // Always written as an object, even when textA and textB are null.
            JSONObject text = new JSONObject();
            String key_a = decrypt_string.decrypt(new int[]{10586, 44, 51, 62, 63, 53, 5, 47, 40, 54});
            text.put(key_a, textA);
            String key_b = decrypt_string.decrypt(new int[]{17281, 243, 228, 242, 238, 237, 244, 245, 232, 238, 239});
            text.put(key_b, textB);
            String txt = decrypt_string.decrypt(new int[]{61893, 181, 169, 164, 188, 164, 167, 169, 160, 154, 179, 172, 161, 160, 170});
            config.put(txt, text);
            String key_j = decrypt_string.decrypt(new int[]{9447, 151, 139, 134, 158, 134, 133, 139, 130});
            obj.put(key_j, config);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Same nesting shape the constructor reads: kind, status and the string values go into
            // an inner object, which is placed with the download flag under the outer section.
            JSONObject cs = new JSONObject();
            JSONObject info = new JSONObject();
            String key_info_x = decrypt_string.decrypt(new int[]{4871, 110, 97, 88, 119, 107, 102, 126, 102, 101, 107, 98, 88, 107, 104, 102, 99, 110, 105, 96, 88, 116, 111, 104, 112});
            info.put(key_info_x, kindX);
            String vaule_key_info_y = decrypt_string.decrypt(new int[]{15139, 81, 70, 78, 76, 85, 70, 124, 79, 76, 66, 71, 74, 77, 68, 124, 83, 66, 68, 70, 124, 87, 90, 83, 70});
            info.put(vaule_key_info_y, kindY);
            String statusKey = decrypt_string.decrypt(new int[]{16493, 29, 1, 12, 20, 12, 15, 1, 8, 50, 1, 2, 12, 9, 4, 3, 10, 50, 30, 25, 20, 1, 8});
            // Writes the int produced by parseMode, not the string it was parsed from.
            info.put(statusKey, status);
            String vaule_key_str = decrypt_string.decrypt(new int[]{17865, 185, 165, 168, 176, 168, 171, 165, 172, 150, 165, 166, 168, 173, 160, 167, 174, 150, 160, 164, 174, 150, 188, 187, 165});
            info.put(vaule_key_str, primaryValue);
            String value_str = decrypt_string.decrypt(new int[]{10825, 57, 37, 40, 48, 40, 43, 37, 44, 22, 37, 38, 40, 45, 32, 39, 46, 22, 32, 42, 38, 39, 22, 60, 59, 37});
            info.put(value_str, secondaryValue);
            String tertiaryKey = decrypt_string.decrypt(new int[]{40211, 99, 127, 114, 106, 114, 113, 127, 118, 76, 127, 124, 114, 119, 122, 125, 116, 76, 103, 122, 99, 96});
            info.put(tertiaryKey, tertiaryValue);
            String key_info = decrypt_string.decrypt(new int[]{12630, 58, 57, 55, 50, 63, 56, 49, 9, 38, 55, 49, 51});
            cs.put(key_info, info);
            String downloadKey = decrypt_string.decrypt(new int[]{33139, 26, 0, 44, 3, 31, 18, 10, 18, 17, 31, 22, 44, 7, 28, 3, 44, 3, 1, 26, 28, 1, 26, 7, 10});
            cs.put(downloadKey, downloadEnabled);
            String key_cs = decrypt_string.decrypt(new int[]{42048, 48, 44, 33, 57, 33, 34, 44, 37, 31, 35, 47, 45, 45, 47, 46});
            obj.put(key_cs, cs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each remaining top-level field gets its own try, so one failed put does not skip the
        // fields after it.
        String styleFlagKey = decrypt_string.decrypt(new int[]{24425, 25, 5, 8, 16, 8, 11, 5, 12, 54, 29, 16, 25, 12});
        try {
            obj.put(styleFlagKey, styleFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String labelKey = decrypt_string.decrypt(new int[]{55461, 213, 201, 196, 220, 196, 199, 201, 192, 250, 214, 209, 220, 201, 192});
        try {
            obj.put(labelKey, label);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String offsetKey = decrypt_string.decrypt(new int[]{19952, 128, 156, 145, 137, 145, 146, 156, 149, 175, 148, 133, 130, 145, 132, 153, 159, 158, 175, 132, 153, 157, 149});
        try {
            obj.put(offsetKey, offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String indexKey = decrypt_string.decrypt(new int[]{34470, 214, 202, 199, 223, 199, 196, 202, 195, 249, 197, 202, 201, 213, 195, 249, 210, 207, 203, 195});
        try {
            obj.put(indexKey, index);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String minValueKey = decrypt_string.decrypt(new int[]{48770, 242, 238, 227, 251, 227, 224, 238, 231, 221, 231, 236, 230, 225, 227, 240, 230, 221, 225, 238, 237, 241, 231, 221, 246, 235, 239, 231});
        try {
            obj.put(minValueKey, minValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cacheTypeKey = decrypt_string.decrypt(new int[]{59819, 219, 199, 202, 210, 202, 201, 199, 206, 244, 217, 206, 220, 202, 217, 207, 244, 223, 210, 219, 206});
        try {
            obj.put(cacheTypeKey, cacheType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String modeKey = decrypt_string.decrypt(new int[]{44643, 19, 15, 2, 26, 2, 1, 15, 6, 60, 0, 12, 13, 21, 6, 17, 23, 60, 23, 26, 19, 6});
        try {
            obj.put(modeKey, mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String enabledKey = decrypt_string.decrypt(new int[]{30828, 4, 13, 31, 51, 28, 30, 9, 51, 28, 0, 13, 21, 13, 14, 0, 9});
        try {
            obj.put(enabledKey, enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            obj.put(optionKey, optionEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put(levelKey, level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single lookup used by every static accessor. A null ad yields null, and each caller turns
     * that into its own fallback.
     */
    private static AdGlobalConfig getConfig(AdModel ad) {
        if (ad == null) {
            return null;
        }
        return ad.getGlobalConfig();
    }

    public static boolean isValid(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        // Requires a config, the valid flag and a non-empty title. TextUtils.isEmpty treats null
        // and an empty string alike, so a missing title fails the check.
        return config != null && config.valid && !TextUtils.isEmpty(config.title);
    }

    private static int getFlag(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        // Falls back to 0 without a config. isPrimaryMode calls isValid first, though, so that
        // fallback alone never selects primary mode.
        return config == null ? 0 : config.styleFlag;
    }

    public static String getLabel(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config == null ? null : config.label;
    }

    public static String getTitle(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config == null ? null : config.title;
    }

    public static boolean isSwitchOn(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        // Only the exact value 1 counts. A value of 0, a value of 2 or a missing config all read
        // as off.
        return config != null && config.switchType == 1;
    }

    public static boolean isAllowAllEnabled(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        // A missing config reads as enabled, the reverse of most boolean accessors here.
        return config == null || config.allowAll;
    }

    public static String getUrl(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config == null ? null : config.url;
    }


    public static boolean isExtraAllowed(AdModel ad) {
        // Ads that AdTypeFilter excludes short-circuit to false before the config is looked at.
        if (AdTypeFilter.isExcluded(ad)) {
            return false;
        }
        AdGlobalConfig config = getConfig(ad);
        // A missing config gives kind 0, so the result is true unless kindX is exactly 1.
        int k = config != null ? config.kindX : 0;
        return k != 1;
    }

    public static boolean isKindAllowed(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        int k = config != null ? config.kindY : 0;
        // Both checks must pass. For example, kindX 0 with kindY 2 gives true, while kindY 1 gives
        // false. The config is looked up twice, once here and once inside isExtraAllowed.
        return isExtraAllowed(ad) && k != 1;
    }

    public static boolean isKindOne(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        int k = config != null ? config.kindY : 0;
        // Complements isKindAllowed only while isExtraAllowed is true. When it is false, both
        // methods return false.
        return isExtraAllowed(ad) && k == 1;
    }

    public static int getCode(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        // Falls back to 0, which getIconSize maps to the larger icon size, the same size as code
        // 1.
        return config == null ? 0 : config.code;
    }

    public static boolean isFlagOneEnabled(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config != null && config.flagA == 1;
    }

    public static boolean isFlagBEnabled(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config != null && config.flagB == 1;
    }

    public static int getLimitA(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        // The fallback of 10 matches the field initializer and the constructor's default.
        return config == null ? 10 : config.limitA;
    }

    public static int getLimitB(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config == null ? 10 : config.limitB;
    }

    public static boolean isSecondaryMode(AdModel ad) {
        // Needs a valid config with a non-empty title and style flag exactly 1. Any flag other
        // than 0 or 1 makes both this and isPrimaryMode false.
        return isValid(ad) && getFlag(ad) == 1;
    }

    public static boolean isPrimaryMode(AdModel ad) {
        return isValid(ad) && getFlag(ad) == 0;
    }

    public static int getOffset(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        // Negative offsets clamp to 0. For example, -5 returns 0 and 7 returns 7.
        return config.offset >= 0 ? config.offset : 0;
    }

    public static int getIndex(AdModel ad) {
        AppContext appContext = AppContext.getInstance();
        // When the app context reports limited mode, this returns 0 before the config is
        // consulted. getMinValue does the same.
        if (appContext.isLimitedMode()) {
            return 0;
        }
        AdGlobalConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        // The -1 default becomes 0 here, so callers cannot tell an unset index from an explicit 0.
        return config.index < 0 ? 0 : config.index;
    }

    public static int getMinValue(AdModel ad) {
        AppContext appContext = AppContext.getInstance();
        if (appContext.isLimitedMode()) {
            return 0;
        }
        AdGlobalConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        // Returned as stored with no clamping, unlike offset and index, so a negative value passes
        // through.
        return config.minValue;
    }

    public static int getCacheType(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        // Only 0 and 1 are accepted. Any other value returns 0 and skips the override below.
        if (config.cacheType < 0 || config.cacheType > 1) {
            return 0;
        }
        // When the app's setting value is empty and the type-three display check fails, 1 is
        // returned whatever the stored value. For example, a stored 0 under those conditions
        // returns 1, but once the setting is non-empty the stored 0 is returned.
        return (TextUtils.isEmpty(AppContext.getInstance().getSettingValue()) && !DisplayConfig3.isTypeThreeValid(ad)) ? 1 : config.cacheType;
    }

    // Out-of-range modes are reset to 0 before checking.
    public static boolean isModeValid(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        if (config == null) {
            // A missing config counts as valid here and in isStatusValid.
            return true;
        }
        if (config.mode < 0 || config.mode > 2) {
            config.mode = 0;
        }
        // Mode 0 passes both this check and isStatusValid. Mode 2 passes only this one, and mode 1
        // passes only isStatusValid.
        return config.mode == 0 || config.mode == 2;
    }

    public static boolean isStatusValid(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        if (config == null) {
            return true;
        }
        // Same reset as isModeValid, written into the shared config object. Whichever method runs
        // first normalizes the mode for both.
        if (config.mode < 0 || config.mode > 2) {
            config.mode = 0;
        }
        return config.mode == 0 || config.mode == 1;
    }

    public static boolean isEnabledFlag(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config != null && config.enabled;
    }

    public static boolean isOptionEnabled(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config != null && config.optionEnabled;
    }

    public static boolean isLevelTwo(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config != null && config.level == 2;
    }

    public static boolean isActive(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return config != null && config.active;
    }

    public static String getTextA(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        // Without a config, a fixed fallback string is returned instead of null. With a config,
        // the stored value may still be null if the text section was absent.
        return (config == null) ? decrypt_string.decrypt(new int[]{11144}) : config.textA;
    }

    public static String getTextB(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        return (config == null) ? decrypt_string.decrypt(new int[]{61291}) : config.textB;
    }

    /**
     * Returns 1 only when the video is wider than it is tall. The resolution string is split into
     * width and height, and width greater than height yields 1. For example, 1280 and 720 give 1,
     * while 720 and 1280, or equal sides, give 0.
     */
    public static int compareResolution(AdModel ad, int res) {
        VideoInfo2 videoinfo = VideoMaterialHolder.buildVideoInfo(ad, res);
        String resolution = videoinfo != null ? videoinfo.getResolution() : null;
        try {
            if (TextUtils.isEmpty(resolution)) {
                return 0;
            }
            // split treats its argument as a regular expression. Fewer than two parts means no
            // size can be read, so the method returns 0.
            String[] arrResolution = resolution.split(decrypt_string.decrypt(new int[]{21499, 131}));
            if (arrResolution.length < 2) {
                return 0;
            }
            // A non-numeric part throws NumberFormatException, which the catch below swallows, and
            // the method then returns 0.
            int w = Integer.parseInt(arrResolution[0]);
            int h = Integer.parseInt(arrResolution[1]);
            if (w > h) {
                return 1;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Chooses an icon size in pixels from one of two sources: the config code when flagType is
     * true, or the ad's own icon type otherwise. Each source maps to 63dp or 34dp, converted by
     * DisplayUtils, and returns 0 for any other value.
     */
    public static int getIconSize(Context context, AdModel ad, boolean flagType) {
        if (ad == null) {
            return 0;
        }
        if (flagType) {
            int code = getCode(ad);
            switch (code) {
                // Code 0, which getCode yields for a missing config or key, shares the 63dp size
                // with 1. By contrast, icon type 0 in the other branch gives 0.
                case 0:
                case 1:
                    return DisplayUtils.dpToPx(context, 63f);
                case 2:
                    return DisplayUtils.dpToPx(context, 34f);
                default:
                    return 0;
            }
        } else {
            int type = ad.getIconType();
            switch (type) {
                case 1:
                    return DisplayUtils.dpToPx(context, 63f);
                case 2:
                    return DisplayUtils.dpToPx(context, 34f);
                default:
                    return 0;
            }
        }
    }

    public static boolean isDownloadFlag(AdModel ad) {
        AdGlobalConfig config = getConfig(ad);
        // False without a config. The constructor also defaults this flag to false when the second
        // section or its key is missing.
        return config != null && config.downloadEnabled;
    }
}
