/*
 * Holds one display configuration read from a JSON object: an integer type from the top level,
 * plus a nested object that supplies title, delay, interval, style, kind, enabled flag, show type
 * and an optional template object with a name and URL. The constructor fills the fields, and
 * writeTo puts them back into a given JSON object, with type at the top level and the rest in a
 * new nested object. The static helpers answer questions about an AdModel by first fetching its
 * instance through getConfig. Each public static helper returns a neutral value (false, 0, null or
 * a fixed fallback string) when the model or its config is null, so callers need no null checks of
 * their own.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.ugeno.template2.TemplateBinder;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DisplayConfig3 {

    /**
     * type is the only field with an explicit initializer; after construction it is always 0, 1 or
     * 3, because a null argument leaves it at 0 and the constructor clamps and remaps any value it
     * reads.
     */
    private int type = 0;
    /**
     * title and the two template strings stay null when the constructor gets null or the nested
     * object is absent; when the object is present, org.json's optString gives an empty string for
     * a missing key.
     */
    private String title;
    private boolean enabled;
    /**
     * delay and interval are stored exactly as read, negatives included; getDelay and getInterval
     * clamp them on the way out, while writeTo writes the raw values.
     */
    private int delay;
    private int interval;
    private int style;
    private int kind;
    private int showType;
    private String templateName;
    private String templateUrl;

    /**
     * A null argument leaves every field at its default, so the instance reports type 0 and
     * isValid rejects it.
     */
    public DisplayConfig3(JSONObject json) {
        if (json == null) return;

        // Read from the top-level object, not the nested one; a missing or non-numeric value gives
        // the default 0.
        type = json.optInt(decrypt_string.decrypt(new int[]{
                22303,
                109,
                122,
                104,
                126,
                109,
                123,
                64,
                125,
                109,
                112,
                104,
                108,
                122,
                64,
                107,
                102,
                111,
                122
        }), 0);
        // Out-of-range types fall back to 0; type 2 is handled as type 3
        if (type < 0 || type > 3) type = 0;
        if (type == 2) type = 3;

        // All remaining fields come from this nested object; if it is missing, every field except
        // type keeps its default.
        JSONObject jsonObject = json.optJSONObject(decrypt_string.decrypt(new int[]{
                15503,
                235,
                230,
                253,
                234,
                236,
                251,
                208,
                227,
                238,
                225,
                235,
                230,
                225,
                232,
                208,
                255,
                238,
                232,
                234,
                208,
                230,
                225,
                233,
                224
        }));
        if (jsonObject != null) {
            title = jsonObject.optString(decrypt_string.decrypt(new int[]{
                    33417,
                    237,
                    224,
                    251,
                    236,
                    234,
                    253,
                    214,
                    229,
                    232,
                    231,
                    237,
                    224,
                    231,
                    238,
                    214,
                    252,
                    251,
                    229
            }));
            // delay and interval pass 0 as an explicit default, so a missing key yields 0, which
            // getDelay and getInterval report unchanged.
            delay = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                    26707,
                    55,
                    58,
                    32,
                    35,
                    63,
                    50,
                    42,
                    12,
                    55,
                    38,
                    33,
                    50,
                    39,
                    58,
                    60,
                    61
            }), 0);
            interval = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                    57705,
                    10,
                    5,
                    6,
                    26,
                    12,
                    54,
                    29,
                    0,
                    4,
                    12
            }), 0);
            // No default is passed here, so org.json's optInt returns 0 for a missing key; 0
            // matches neither style 1 nor style 2, so both style checks return false.
            style = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                    27990,
                    38,
                    55,
                    49,
                    51,
                    9,
                    34,
                    47,
                    38,
                    51
            }));
            // kind also falls back to 0 when missing, so isKindThree is false unless the value is
            // exactly 3.
            kind = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                    39038,
                    13,
                    22,
                    17,
                    9,
                    33,
                    10,
                    7,
                    14,
                    27
            }));
            // A missing or unparsable value gives false, which makes isActive false even for a
            // valid config.
            enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{
                    21341,
                    52,
                    46,
                    2,
                    49,
                    60,
                    51,
                    57,
                    52,
                    51,
                    58,
                    2,
                    42,
                    52,
                    41,
                    53,
                    2,
                    46,
                    50,
                    40,
                    51,
                    57
            }), false);

            // The template name and URL are set only when this object is present; otherwise
            // templateName stays null and buildTemplate returns null.
            JSONObject templateObj = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{
                    41965,
                    159,
                    136,
                    154,
                    140,
                    159,
                    137,
                    178,
                    143,
                    159,
                    130,
                    154,
                    158,
                    136,
                    178,
                    143,
                    140,
                    131,
                    131,
                    136,
                    159
            }));
            if (templateObj != null) {
                templateName = templateObj.optString(decrypt_string.decrypt(new int[]{
                        36779,
                        222,
                        204,
                        206,
                        197,
                        244,
                        222,
                        217,
                        199
                }));
                templateUrl = templateObj.optString(decrypt_string.decrypt(new int[]{
                        59676,
                        105,
                        123,
                        121,
                        114,
                        67,
                        113,
                        120,
                        41
                }));
            }

            // Missing show type gives 0, so both isShowTypeOne and isShowTypeTwo return false and
            // getShowType returns 0.
            showType = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                    50264,
                    59,
                    52,
                    55,
                    43,
                    61,
                    7,
                    58,
                    44,
                    54,
                    7,
                    40,
                    55,
                    43,
                    49,
                    44,
                    49,
                    55,
                    54
            }));
        }
    }

    /**
     * The two try blocks are separate, so a failure while writing type is printed and the nested
     * object is still built and attached.
     */
    public void writeTo(JSONObject json) {
        try {
            json.put(decrypt_string.decrypt(new int[]{
                    52284,
                    78,
                    89,
                    75,
                    93,
                    78,
                    88,
                    99,
                    94,
                    78,
                    83,
                    75,
                    79,
                    89,
                    99,
                    72,
                    69,
                    76,
                    89
            }), type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null title or template string is handed to put as is; org.json's put removes the key
        // for a null value instead of writing it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    52395,
                    207,
                    194,
                    217,
                    206,
                    200,
                    223,
                    244,
                    199,
                    202,
                    197,
                    207,
                    194,
                    197,
                    204,
                    244,
                    222,
                    217,
                    199
            }), title);
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    19834,
                    30,
                    19,
                    9,
                    10,
                    22,
                    27,
                    3,
                    37,
                    30,
                    15,
                    8,
                    27,
                    14,
                    19,
                    21,
                    20
            }), delay);
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    13061,
                    102,
                    105,
                    106,
                    118,
                    96,
                    90,
                    113,
                    108,
                    104,
                    96
            }), interval);
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    61120,
                    176,
                    161,
                    167,
                    165,
                    159,
                    180,
                    185,
                    176,
                    165
            }), style);
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    48352,
                    147,
                    136,
                    143,
                    151,
                    191,
                    148,
                    153,
                    144,
                    133
            }), kind);
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    3431,
                    4,
                    11,
                    8,
                    20,
                    2,
                    56,
                    5,
                    19,
                    9,
                    56,
                    23,
                    8,
                    20,
                    14,
                    19,
                    14,
                    8,
                    9
            }), showType);
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    55149,
                    4,
                    30,
                    50,
                    1,
                    12,
                    3,
                    9,
                    4,
                    3,
                    10,
                    50,
                    26,
                    4,
                    25,
                    5,
                    50,
                    30,
                    2,
                    24,
                    3,
                    9
            }), enabled);

            // The template object is always written, even when both template fields are null, in
            // which case it ends up empty.
            JSONObject templateObj = new JSONObject();
            templateObj.put(decrypt_string.decrypt(new int[]{
                    21906,
                    231,
                    245,
                    247,
                    252,
                    205,
                    231,
                    224,
                    254
            }), templateName);
            templateObj.put(decrypt_string.decrypt(new int[]{
                    20942,
                    187,
                    169,
                    171,
                    160,
                    145,
                    163,
                    170,
                    251
            }), templateUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    20905,
                    219,
                    204,
                    222,
                    200,
                    219,
                    205,
                    246,
                    203,
                    219,
                    198,
                    222,
                    218,
                    204,
                    246,
                    203,
                    200,
                    199,
                    199,
                    204,
                    219
            }), templateObj);
            // Attached last, so any exception among the nested puts above skips this step and
            // leaves json holding only the type.
            json.put(decrypt_string.decrypt(new int[]{
                    63077,
                    1,
                    12,
                    23,
                    0,
                    6,
                    17,
                    58,
                    9,
                    4,
                    11,
                    1,
                    12,
                    11,
                    2,
                    58,
                    21,
                    4,
                    2,
                    0,
                    58,
                    12,
                    11,
                    3,
                    10
            }), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-zero type and a non-empty title. Example: JSON type 2 becomes 3 and, with a
     * title, gives true; JSON type 7 is clamped to 0 and gives false whatever the title.
     */
    public static boolean isValid(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return false;
        return getType(adModel) != 0 && !TextUtils.isEmpty(config.title);
    }

    /**
     * An enabled config without a title, or with type 0, is still inactive, because isValid is
     * checked first.
     */
    public static boolean isActive(AdModel adModel) {
        if (isValid(adModel)) {
            return isEnabled(adModel);
        } else {
            return false;
        }
    }

    /**
     * Unlike isStyleTwo, this does not call isValid, so a type 1, style 1 config with an empty
     * title still returns true.
     */
    public static boolean isStyleOne(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return false;
        return config.type == 1 && config.style == 1;
    }

    /**
     * Requires the config to be valid as well as type 1 and style 2, so an untitled type 1, style
     * 2 config returns false.
     */
    public static boolean isStyleTwo(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return false;
        if (!isValid(adModel)) return false;
        return config.type == 1 && config.style == 2;
    }

    /**
     * Checks only kind and ignores type, title and the enabled flag.
     */
    public static boolean isKindThree(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return false;
        return config.kind == 3;
    }

    /**
     * With a config present, the stored title is returned, which is null when the nested object
     * was absent.
     */
    public static String getTitle(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return decrypt_string.decrypt(new int[]{4539});
        return config.title;
    }

    public static boolean isEnabled(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return false;
        return config.enabled;
    }

    /**
     * Since the constructor normalizes type, the result is always 0, 1 or 3.
     */
    public static int getType(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return 0;
        return config.type;
    }

    /**
     * Shared lookup for every static helper; a null model short-circuits to null so each caller
     * can apply its own fallback.
     */
    private static DisplayConfig3 getConfig(AdModel adModel) {
        if (adModel == null) return null;
        return adModel.getDisplayConfig();
    }

    /**
     * Negative delays are reported as 0. Example: a stored -5 returns 0, and 1500 returns 1500.
     */
    public static int getDelay(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return 0;
        return config.delay >= 0 ? config.delay : 0;
    }

    /**
     * Same clamping as getDelay: a stored -1 returns 0, and 0 or any positive value is returned as
     * is.
     */
    public static int getInterval(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return 0;
        if (config.interval < 0) return 0;
        return config.interval;
    }

    /**
     * Because the constructor maps type 2 to 3, a config whose JSON type is 2 also passes here
     * when its title is non-empty.
     */
    public static boolean isTypeThreeValid(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return false;
        return getType(adModel) == 3 && isValid(adModel);
    }

    /**
     * Builds a new TemplateBinder on each call; the template name also serves as the id, and the
     * URL is set even when it is empty or null.
     */
    public static TemplateBinder buildTemplate(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return null;

        if (TextUtils.isEmpty(config.templateName)) {
            return null;
        }

        TemplateBinder binder = new TemplateBinder();
        binder.setTemplateName(config.templateName);
        binder.setTemplateUrl(config.templateUrl);
        binder.setTemplateId(config.templateName);
        return binder;
    }


    /**
     * Compares the raw show type, with no clamping, so values other than 1 and 2 make both
     * show-type checks false.
     */
    public static boolean isShowTypeOne(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return false;
        return config.showType == 1;
    }

    public static boolean isShowTypeTwo(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return false;
        return config.showType == 2;
    }

    public static int getShowType(AdModel adModel) {
        DisplayConfig3 config = getConfig(adModel);
        if (config == null) return 0;
        return config.showType;
    }
}
