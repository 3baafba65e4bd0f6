/*
 * Parses one JSON object describing a dynamic ad element into a flat, mutable holder of strings,
 * numbers, flags, nested JSON objects and a list of AnimationConfig entries. fromJson reads each
 * key with the lenient opt accessors and per-field fallbacks. It copies four numeric fields out of
 * one nested object, builds the quick-label and animation lists, and reads two trailing fields
 * only when a marker key is present. Two JSON objects kept during parsing can later be written
 * over the parsed values by applyVariantOverrides or applyQueryOverrides, which share one switch
 * keyed on the key's hash. Every key and several comparison constants come from
 * decrypt_string.decrypt at runtime, and the rest of the class only ever compares or looks up the
 * decoded strings.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attributes;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances are created by fromJson and then changed in place through setters and the two override
 * methods. The class has no synchronization, so it does not coordinate concurrent mutation from
 * several threads. Fields that fromJson does not read, and that no override case writes, keep
 * their Java defaults of null, 0 or false until a setter runs.
 */
public class DynamicAdConfig {

    private String namespace;
    private String scheme;
    private String title;
    private String packageName;
    private String iconUrl;
    private String mediaUrl;
    private String clickUrl;
    private String brandName;
    private String deepLink;
    private String tagText;
    private String originUrl;
    private String urlMain;
    private String uiTemplate;
    private String styleName;
    private String actionUrl;
    private String keyDescription;
    private int maxCount;
    private int extraLevel;
    private double quality;
    private double uploadBytes;
    private boolean needLogin;
    private String giftId;
    private String jumpQuery;
    /**
     * fromJson falls back to -1 rather than 0 when the key is missing or not numeric, so a caller
     * can tell "absent" apart from an explicit zero.
     */
    private int extraCount;
    /**
     * Read with optDouble and no fallback, so a missing or non-numeric value leaves NaN here. NaN
     * fails the greater-than-zero test in the item loop of fromJson, so item delays stay as parsed
     * in that case.
     */
    private double discount;
    /**
     * Like discount, this field is read with no fallback, so it holds NaN rather than 0 when the
     * key is absent.
     */
    private double duration;
    private float itemWidth;
    private float zoomLevel;
    private float weight;
    private float fontScale;
    private boolean clickable;
    private float opacity;
    private float lineSpacing;
    private float xScale;
    private float logoScale;
    private float defaultRatio;
    private boolean interstitial;
    private int cornerRadius;
    /**
     * fromJson supplies 1.2 when the key is missing. The override path passes no fallback, so a
     * non-numeric override value replaces it with NaN instead.
     */
    private double exposureRate;
    private int orderIndex;
    private boolean showStatus;
    private int scrollOffset;
    private boolean noJump;
    private int sequence;
    private String endCard;
    private boolean hintShown;
    private boolean expanded;
    private boolean opened;
    private boolean hideFooter;
    private String nextId;
    /**
     * Null when the key is absent or its value is not a JSON object, because optJSONObject returns
     * null in both cases.
     */
    private JSONObject extraJson;
    private int yOffset;
    private int loopCount;
    private int queryPriority;
    private int rank;
    private int groupIndex;
    private boolean trackable;
    private int maxHeight;
    private int visibleCount;
    private int heightLimit;
    private int frameWidth;
    private int cardVersion;
    private int weightValue;
    private String maskPath;
    private String webUrl;
    private int keyCount;
    private int knobPosition;
    private String groupName;
    private boolean zoneFlag;
    private int timeBase;
    private int offsetBottom;
    private int keyboardBehavior;
    private boolean quitOnBack;
    private int playbackBase;
    private boolean touchEnabled;
    private String qrText;
    private int shakeSensitivity;
    private String jumpAction;
    private int openKind;
    private int kitVersion;
    private int targetId;
    private boolean dismissible;
    /**
     * fromJson never reads this flag and no override case writes it, so it stays false unless
     * setOverrideText is called.
     */
    private boolean overrideText;
    private int yieldLevel;
    private boolean hasPlayer;
    private boolean forceFullscreen;
    /**
     * fromJson picks its fallback from FeatureFlags at parse time: 0 when the flag is on, 120 when
     * it is off. A value present in the input wins either way.
     */
    private int typeCode;
    private boolean closeable;
    /**
     * Captured as parsed and applied only when applyVariantOverrides is called. fromJson itself
     * never merges it into the other fields.
     */
    private JSONObject variantJson;
    /**
     * Same role as variantJson but consumed by applyQueryOverrides. Either may be null, in which
     * case the matching apply call does nothing.
     */
    private JSONObject queryJson;
    /**
     * Set only by fromJson and setInteractionConfig. No override case targets it, so applying
     * variant or query overrides leaves it as first parsed.
     */
    private JSONObject interactionConfig;
    private String nativeTemplate;
    private String webViewJs;
    /**
     * Starts at -1 so a config parsed without the marker key keeps -1. A present but non-numeric
     * marker value yields 0 instead, so -1 distinguishes "never supplied" from "supplied but
     * unreadable".
     */
    private long lastUpdateTime = -1L;
    private String mainText;
    /**
     * Stays null unless the input holds the quick-label key with an array value. An empty array
     * gives an empty list, not null.
     */
    private List<String> quickLabels;
    private boolean skippable;
    private double intervalWeight;
    private int gridHeight;
    private int bidLevel;
    private int jsTimeout;
    private int jumpType;
    private int quotaLimit;
    private boolean enabled;
    /**
     * Null when the animation array is absent or reading one of its elements threw. Otherwise it
     * holds one AnimationConfig per array element, in array order, with delays already shifted by
     * discount when discount is positive.
     */
    private List<AnimationConfig> items;
    private String jsonPayload;
    private String direction;

    /**
     * Returns null only for a null argument. For any other input it returns a config, even when
     * reading the animation items throws part-way. The order of the reads matters in one place:
     * discount must be stored before the item loop, because each item's delay is adjusted from
     * getDiscount().
     */
    public static DynamicAdConfig fromJson(JSONObject json) {
        // Decoded into a local before the null check because the same string is needed twice near
        // the end: once to test whether the key exists and once to read its long value.
        String updateTimeKey = decrypt_string.decrypt(new int[]{3406, 58, 60, 39, 41, 41, 43, 60, 29, 34, 39, 42, 43, 3, 39, 32, 10, 39, 61, 58, 47, 32, 45, 43});
        if (json == null) {
            return null;
        }
        DynamicAdConfig config = new DynamicAdConfig();
        // Each optString call that passes a second argument returns that fallback when the key is
        // missing or null, so those string fields are non-null after parsing. Calls further down
        // that pass no fallback store an empty string instead.
        config.setNamespace(json.optString(decrypt_string.decrypt(new int[]{14836, 149, 144, 160, 141, 132, 145}), decrypt_string.decrypt(new int[]{27284, 241, 249, 246, 241, 240, 241, 240})));
        config.setScheme(json.optString(decrypt_string.decrypt(new int[]{22591, 92, 83, 86, 92, 84, 126, 77, 90, 94}), decrypt_string.decrypt(new int[]{46953, 10, 27, 12, 8, 29, 0, 31, 12})));
        config.setTitle(json.optString(decrypt_string.decrypt(new int[]{52599, 20, 27, 30, 20, 28, 35, 30, 16, 16, 18, 5}), decrypt_string.decrypt(new int[]{12936, 235, 228, 225, 235, 227})));
        config.setPackageName(json.optString(decrypt_string.decrypt(new int[]{20055, 49, 56, 57, 35, 17, 54, 58, 62, 59, 46}), decrypt_string.decrypt(new int[]{34557, 173, 148, 147, 154, 187, 156, 147, 154, 174, 190})));
        // One decoded string serves two roles: the fallback for iconUrl just below, and later the
        // key that heightLimit is read from. Keeping it in a local means it is decoded once for
        // both.
        String heightLimitKey = decrypt_string.decrypt(new int[]{28046, 226, 235, 232, 250});
        config.setIconUrl(json.optString(decrypt_string.decrypt(new int[]{37300, 192, 209, 204, 192, 245, 216, 221, 211, 218}), heightLimitKey));
        config.setMediaUrl(json.optString(decrypt_string.decrypt(new int[]{40460, 111, 99, 96, 99, 126}), decrypt_string.decrypt(new int[]{36653, 14, 20, 20, 20, 20, 20, 20})));
        config.setClickUrl(json.optString(decrypt_string.decrypt(new int[]{63487, 157, 152, 188, 144, 147, 144, 141}), decrypt_string.decrypt(new int[]{35822, 154, 156, 143, 128, 157, 158, 143, 156, 139, 128, 154})));
        // Shared fallback for brandName, deepLink, styleName, actionUrl, keyDescription and
        // webUrl. All six get the same string when their keys are missing.
        String defaultText = decrypt_string.decrypt(new int[]{62071});
        config.setBrandName(json.optString(decrypt_string.decrypt(new int[]{52798, 92, 89, 119, 83, 89, 107, 76, 82}), defaultText));
        config.setDeepLink(json.optString(decrypt_string.decrypt(new int[]{57464, 26, 31, 49, 21, 31, 60, 25, 12, 25}), defaultText));
        config.setTagText(json.optString(decrypt_string.decrypt(new int[]{34624, 34, 47, 50, 36, 37, 50, 3, 47, 44, 47, 50}), decrypt_string.decrypt(new int[]{44614, 101, 118, 118, 118, 118, 118, 118})));
        config.setOriginUrl(json.optString(decrypt_string.decrypt(new int[]{12859, 89, 84, 73, 95, 94, 73, 104, 79, 66, 87, 94}), decrypt_string.decrypt(new int[]{44705, 210, 206, 205, 200, 197})));
        config.setUrlMain(json.optString(decrypt_string.decrypt(new int[]{37104, 152, 149, 153, 151, 152, 132, 189, 159, 148, 149}), decrypt_string.decrypt(new int[]{1466, 219, 207, 206, 213})));
        config.setUiTemplate(json.optString(decrypt_string.decrypt(new int[]{25461, 2, 28, 17, 1, 29, 56, 26, 17, 16}), decrypt_string.decrypt(new int[]{7540, 18, 29, 12, 17, 16})));
        config.setStyleName(json.optString(decrypt_string.decrypt(new int[]{39789, 4, 3, 25, 8, 31, 12, 14, 25, 57, 8, 21, 25}), defaultText));
        // The explicit false matches optBoolean's own default. It documents that a missing or
        // unparseable value means the flag is off.
        config.setNeedLogin(json.optBoolean(decrypt_string.decrypt(new int[]{3668, 61, 39, 7, 60, 59, 35, 22, 51, 23, 59, 58, 32, 38, 59, 56}), false));
        config.setActionUrl(json.optString(decrypt_string.decrypt(new int[]{10101, 28, 27, 1, 16, 7, 20, 22, 1, 55, 18, 54, 26, 25, 26, 7}), defaultText));
        // The four fields below are read from this nested object only when it exists and is an
        // object. When it is absent they keep their Java defaults of 0 and 0.0, which equal the
        // explicit fallbacks, so the result is the same either way.
        JSONObject iconInfo = json.optJSONObject(decrypt_string.decrypt(new int[]{41606, 239, 232, 242, 227, 244, 231, 229, 242, 214, 233, 245, 239, 242, 239, 233, 232}));
        if (iconInfo != null) {
            config.setMaxCount(iconInfo.optInt(decrypt_string.decrypt(new int[]{64560, 68, 66, 81, 94, 67, 92, 81, 68, 85, 105}), 0));
            config.setExtraLevel(iconInfo.optInt(decrypt_string.decrypt(new int[]{49749, 33, 39, 52, 59, 38, 57, 52, 33, 48, 13}), 0));
            config.setQuality(iconInfo.optDouble(decrypt_string.decrypt(new int[]{38026, 249, 233, 235, 230, 239, 210}), 0.0));
            config.setUploadBytes(iconInfo.optDouble(decrypt_string.decrypt(new int[]{49402, 137, 153, 155, 150, 159, 163}), 0.0));
        }
        config.setKeyDescription(json.optString(decrypt_string.decrypt(new int[]{37133, 100, 99, 121, 104, 127, 108, 110, 121, 89, 116, 125, 104}), defaultText));
        // The -1 fallback here is the only negative fallback in the method, and it is what lets
        // getExtraCount signal a missing value.
        config.setExtraCount(json.optInt(decrypt_string.decrypt(new int[]{48198, 47, 40, 50, 35, 52, 39, 37, 50, 21, 42, 47, 34, 35, 2, 47, 52, 35, 37, 50, 47, 41, 40}), -1));
        config.setGiftId(json.optString(decrypt_string.decrypt(new int[]{2470, 204, 211, 213, 210, 207, 192, 223, 238, 201, 212, 207, 220, 201, 200, 210, 199, 202}), decrypt_string.decrypt(new int[]{40634, 201, 202, 219, 217, 223, 151, 219, 200, 213, 207, 212, 222})));
        // Shared fallback for jumpQuery and, further down, maskPath. Both receive the same string
        // when their keys are absent.
        String defaultQuery = decrypt_string.decrypt(new int[]{42876, 26, 16, 25, 4, 81, 15, 8, 29, 14, 8});
        config.setJumpQuery(json.optString(decrypt_string.decrypt(new int[]{54875, 49, 46, 40, 47, 50, 61, 34, 13, 62, 41, 47, 50, 56, 58, 55}), defaultQuery));
        // Must run before the animation loop, because that loop reads getDiscount() to shift every
        // item's delay. Moving this line after the loop would leave all delays unshifted.
        config.setDiscount(json.optDouble(decrypt_string.decrypt(new int[]{5131, 127, 98, 102, 98, 101, 108, 88, 127, 106, 121, 127})));
        config.setDuration(json.optDouble(decrypt_string.decrypt(new int[]{4350, 138, 151, 147, 151, 144, 153, 187, 144, 154})));
        // The double is narrowed to float. The 0.0 fallback keeps a missing key from becoming NaN,
        // unlike the two preceding double reads that pass no fallback.
        config.setItemWidth((float) json.optDouble(decrypt_string.decrypt(new int[]{19805, 42, 52, 57, 41, 53}), 0.0));
        config.setZoomLevel((float) json.optDouble(decrypt_string.decrypt(new int[]{6496, 8, 5, 9, 7, 8, 20}), 0.0));
        config.setWeight((float) json.optDouble(decrypt_string.decrypt(new int[]{55509, 183, 186, 167, 177, 176, 167, 135, 180, 177, 188, 160, 166}), 0.0));
        config.setFontScale((float) json.optDouble(decrypt_string.decrypt(new int[]{6529, 227, 238, 243, 229, 228, 243, 210, 232, 251, 228}), 0.0));
        config.setClickable(json.optBoolean(decrypt_string.decrypt(new int[]{53014, 127, 120, 98, 115, 100, 119, 117, 98, 64, 119, 122, 127, 114, 119, 98, 115}), false));
        config.setOpacity((float) json.optDouble(decrypt_string.decrypt(new int[]{36458, 12, 5, 4, 30, 57, 3, 16, 15}), 0.0));
        config.setLineSpacing((float) json.optDouble(decrypt_string.decrypt(new int[]{2274, 146, 131, 134, 134, 139, 140, 133, 160, 141, 150, 150, 141, 143}), 0.0));
        config.setXScale((float) json.optDouble(decrypt_string.decrypt(new int[]{35122, 66, 83, 86, 86, 91, 92, 85, 126, 87, 84, 70}), 0.0));
        config.setLogoScale((float) json.optDouble(decrypt_string.decrypt(new int[]{60482, 50, 35, 38, 38, 43, 44, 37, 16, 43, 37, 42, 54}), 0.0));
        config.setDefaultRatio((float) json.optDouble(decrypt_string.decrypt(new int[]{32426, 218, 203, 206, 206, 195, 196, 205, 254, 197, 218}), 0.0));
        config.setInterstitial(json.optBoolean(decrypt_string.decrypt(new int[]{57462, 26, 31, 24, 19, 48, 19, 19, 18}), false));
        config.setCornerRadius(json.optInt(decrypt_string.decrypt(new int[]{10159, 195, 198, 193, 202, 236, 192, 218, 193, 219}), 0));
        // An absent or non-numeric value yields 1.2. This is the only fractional non-zero fallback
        // in the method.
        config.setExposureRate(json.optDouble(decrypt_string.decrypt(new int[]{3330, 110, 107, 108, 103, 74, 103, 107, 101, 106, 118}), 1.2));
        config.setOrderIndex(json.optInt(decrypt_string.decrypt(new int[]{40628, 216, 209, 192, 192, 209, 198, 231, 196, 213, 215, 221, 218, 211}), 0));
        config.setShowStatus(json.optBoolean(decrypt_string.decrypt(new int[]{42008, 113, 107, 92, 121, 108, 121, 94, 113, 96, 125, 124}), false));
        // From here on most reads pass no fallback. A missing or non-numeric value becomes 0 for
        // optInt, false for optBoolean, an empty string for optString and null for optJSONObject.
        config.setScrollOffset(json.optInt(decrypt_string.decrypt(new int[]{43390, 24, 17, 16, 10, 41, 27, 23, 25, 22, 10})));
        config.setNoJump(json.optBoolean(decrypt_string.decrypt(new int[]{55686, 234, 239, 232, 227, 202, 239, 235, 239, 242})));
        config.setSequence(json.optInt(decrypt_string.decrypt(new int[]{17984, 48, 47, 51, 41, 52, 41, 47, 46})));
        config.setEndCard(json.optString(decrypt_string.decrypt(new int[]{22156, 237, 224, 229, 235, 226})));
        config.setHintShown(json.optBoolean(decrypt_string.decrypt(new int[]{11294, 107, 109, 123, 82, 123, 120, 106})));
        config.setExpanded(json.optBoolean(decrypt_string.decrypt(new int[]{42774, 99, 101, 115, 68, 127, 113, 126, 98})));
        config.setOpened(json.optBoolean(decrypt_string.decrypt(new int[]{1947, 238, 232, 254, 207, 244, 235})));
        config.setHideFooter(json.optBoolean(decrypt_string.decrypt(new int[]{11045, 80, 86, 64, 103, 74, 81, 81, 74, 72})));
        config.setNextId(json.optString(decrypt_string.decrypt(new int[]{15721, 13, 8, 29, 8})));
        // Stored as the same JSONObject instance held by the input, so later changes to the input
        // object are visible through getExtraJson.
        config.setExtraJson(json.optJSONObject(decrypt_string.decrypt(new int[]{32513, 104, 48, 57, 111})));
        config.setYOffset(json.optInt(decrypt_string.decrypt(new int[]{26342, 139, 135, 148, 129, 143, 136, 170, 131, 128, 146})));
        config.setLoopCount(json.optInt(decrypt_string.decrypt(new int[]{38520, 21, 25, 10, 31, 17, 22, 42, 17, 31, 16, 12})));
        config.setQueryPriority(json.optInt(decrypt_string.decrypt(new int[]{13860, 73, 69, 86, 67, 77, 74, 112, 75, 84})));
        config.setRank(json.optInt(decrypt_string.decrypt(new int[]{5218, 15, 3, 16, 5, 11, 12, 32, 13, 22, 22, 13, 15})));
        config.setGroupIndex(json.optInt(decrypt_string.decrypt(new int[]{11786, 126, 107, 109, 71, 107, 114, 73, 101, 127, 100, 126})));
        config.setTrackable(json.optBoolean(decrypt_string.decrypt(new int[]{43056, 81, 92, 92, 95, 71, 100, 85, 72, 68, 118, 92, 95, 71})));
        config.setMaxHeight(json.optInt(decrypt_string.decrypt(new int[]{28842, 222, 207, 210, 222, 236, 198, 197, 221, 254, 211, 218, 207})));
        config.setVisibleCount(json.optInt(decrypt_string.decrypt(new int[]{11521, 117, 100, 121, 117, 71, 109, 110, 118, 69, 116, 115, 96, 117, 104, 110, 111})));
        // Reuses the local decoded for the iconUrl fallback as the key here, so both stay in step
        // if that one decode call is changed.
        config.setHeightLimit(json.optInt(heightLimitKey));
        config.setFrameWidth(json.optInt(decrypt_string.decrypt(new int[]{64955, 201, 210, 220, 211, 207})));
        config.setCardVersion(json.optInt(decrypt_string.decrypt(new int[]{63722, 158, 133, 154})));
        config.setWeightValue(json.optInt(decrypt_string.decrypt(new int[]{27370, 136, 133, 158, 158, 133, 135})));
        // Uses the same fallback string as jumpQuery, so a missing mask path and a missing jump
        // query read the same value.
        config.setMaskPath(json.optString(decrypt_string.decrypt(new int[]{4208, 17, 28, 25, 23, 30, 57, 4, 21, 29, 3}), defaultQuery));
        config.setWebUrl(json.optString(decrypt_string.decrypt(new int[]{1376, 4, 9, 18, 5, 3, 20, 9, 15, 14}), defaultText));
        config.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{39854, 194, 193, 193, 222}), false));
        config.setKeyCount(json.optInt(decrypt_string.decrypt(new int[]{16992, 26, 41, 14, 4, 5, 24})));
        config.setPlaybackBase(json.optInt(decrypt_string.decrypt(new int[]{62663, 174, 169, 179, 162, 181, 166, 164, 179, 145, 174, 180, 174, 165, 171, 162, 147, 174, 170, 162})));
        config.setKnobPosition(json.optInt(decrypt_string.decrypt(new int[]{27140, 109, 106, 112, 97, 118, 101, 103, 112, 76, 109, 96, 96, 97, 106, 80, 109, 105, 97})));
        config.setQuitOnBack(json.optBoolean(decrypt_string.decrypt(new int[]{14088, 97, 102, 124, 109, 122, 105, 107, 124, 77, 102, 105, 106, 100, 109, 69, 105, 123, 99})));
        config.setTouchEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{23490, 171, 172, 182, 167, 176, 163, 161, 182, 149, 173, 172, 182, 138, 171, 166, 167})));
        config.setJumpAction(json.optString(decrypt_string.decrypt(new int[]{64149, 247, 242, 210, 231, 244, 241, 252, 240, 251, 225})));
        config.setOpenKind(json.optInt(decrypt_string.decrypt(new int[]{18947, 98, 113, 102, 98, 87, 122, 115, 102})));
        config.setKitVersion(json.optInt(decrypt_string.decrypt(new int[]{12465, 216, 223, 197, 212, 195, 208, 210, 197, 226, 221, 216, 213, 212, 229, 217, 195, 212, 194, 217, 222, 221, 213}), 0));
        // Worked case: with FeatureFlags.isEnabled() true, an input without the key gives typeCode
        // 0; with the flag off it gives 120. The flag is sampled once per fromJson call, not
        // stored.
        int typeCodeDefault = FeatureFlags.isEnabled() ? 0 : 120;
        config.setTypeCode(json.optInt(decrypt_string.decrypt(new int[]{40814, 7, 0, 26, 11, 28, 15, 13, 26, 44, 1, 26, 26, 1, 3, 42, 7, 29, 26, 15, 0, 13, 11}), typeCodeDefault));
        config.setCloseable(json.optBoolean(decrypt_string.decrypt(new int[]{21253, 106, 117, 96, 107, 85, 105, 100, 124, 100, 103, 105, 96, 73, 100, 107, 97, 108, 107, 98, 85, 100, 98, 96}), false));
        // This object and the query object below are stored unchanged. They only affect the other
        // fields when the matching apply method is called later.
        config.setVariantJson(json.optJSONObject(decrypt_string.decrypt(new int[]{45312, 118, 105, 100, 101, 111})));
        config.setQueryJson(json.optJSONObject(decrypt_string.decrypt(new int[]{58245, 236, 232, 228, 226, 224})));
        config.setTargetId(json.optInt(decrypt_string.decrypt(new int[]{11278, 108, 97, 124, 106, 107, 124, 93, 102, 111, 106, 97, 121, 75, 118, 122, 107, 96, 122})));
        config.setDismissible(json.optBoolean(decrypt_string.decrypt(new int[]{64654, 236, 233, 201, 239, 251, 253, 235, 204, 226, 251, 252})));
        config.setYieldLevel(json.optInt(decrypt_string.decrypt(new int[]{11496, 138, 143, 175, 137, 157, 155, 141, 170, 132, 157, 154, 186, 137, 140, 129, 157, 155})));
        config.setHasPlayer(json.optBoolean(decrypt_string.decrypt(new int[]{10521, 106, 113, 118, 110, 77, 112, 116, 124, 73, 107, 118, 126, 107, 124, 106, 106}), false));
        config.setForceFullscreen(json.optBoolean(decrypt_string.decrypt(new int[]{26236, 15, 20, 19, 11, 44, 16, 29, 5, 62, 9, 8, 8, 19, 18}), false));
        config.setIntervalWeight(json.optDouble(decrypt_string.decrypt(new int[]{21914, 248, 253, 217, 245, 246, 245, 232, 217, 253}), 0.0));
        config.setGridHeight(json.optInt(decrypt_string.decrypt(new int[]{55493, 167, 162, 136, 164, 177, 160, 183, 172, 164, 169, 134, 160, 171, 177, 160, 183, 134, 164, 169, 166, 134, 170, 169, 170, 183}), 0));
        config.setJsTimeout(json.optInt(decrypt_string.decrypt(new int[]{25637, 71, 74, 87, 65, 64, 87, 113, 74, 85, 105, 64, 67, 81, 119, 68, 65, 76, 80, 86}), 0));
        config.setBidLevel(json.optInt(decrypt_string.decrypt(new int[]{7698, 112, 125, 96, 118, 119, 96, 70, 125, 98, 64, 123, 117, 122, 102, 64, 115, 118, 123, 103, 97}), 0));
        config.setQuotaLimit(json.optInt(decrypt_string.decrypt(new int[]{30091, 233, 228, 249, 239, 238, 249, 201, 228, 255, 255, 228, 230, 199, 238, 237, 255, 217, 234, 239, 226, 254, 248}), 0));
        config.setJumpType(json.optInt(decrypt_string.decrypt(new int[]{5088, 130, 143, 146, 132, 133, 146, 162, 143, 148, 148, 143, 141, 178, 137, 135, 136, 148, 178, 129, 132, 137, 149, 147}), 0));
        // Kept as a raw JSONObject. No typed fields are derived from it, and no override key
        // replaces it.
        config.setInteractionConfig(json.optJSONObject(decrypt_string.decrypt(new int[]{56138, 35, 36, 62, 47, 56, 43, 41, 62, 3, 123, 114, 36})));
        config.setQrText(json.optString(decrypt_string.decrypt(new int[]{7412, 157, 153, 149, 147, 145, 187, 150, 158, 145, 151, 128, 178, 157, 128})));
        config.setNativeTemplate(json.optString(decrypt_string.decrypt(new int[]{36358, 111, 104, 114, 99, 116, 103, 101, 114, 82, 111, 114, 106, 99})));
        config.setShakeSensitivity(json.optInt(decrypt_string.decrypt(new int[]{17341, 212, 211, 201, 216, 207, 220, 222, 201, 233, 216, 197, 201, 237, 210, 206, 212, 201, 212, 210, 211, 233, 210, 205})));
        config.setGroupName(json.optString(decrypt_string.decrypt(new int[]{49110, 191, 187, 183, 177, 179, 154, 185, 162, 162, 191, 179, 130, 185, 165, 134, 183, 162, 190})));
        config.setZoneFlag(json.optBoolean(decrypt_string.decrypt(new int[]{43016, 105, 102, 97, 101, 105, 124, 97, 103, 102, 123, 68, 103, 103, 120})));
        config.setTimeBase(json.optInt(decrypt_string.decrypt(new int[]{43864, 52, 55, 44, 44, 49, 61, 25, 40, 40, 22, 57, 53, 61, 21, 57, 32, 20, 61, 54, 63, 44, 48})));
        config.setKeyboardBehavior(json.optInt(decrypt_string.decrypt(new int[]{55577, 117, 118, 109, 109, 112, 124, 88, 125, 93, 124, 106, 122, 84, 120, 97, 85, 124, 119, 126, 109, 113})));
        config.setOffsetBottom(json.optInt(decrypt_string.decrypt(new int[]{32084, 56, 59, 32, 32, 61, 49, 21, 48, 0, 61, 32, 56, 49, 25, 53, 44, 24, 49, 58, 51, 32, 60})));
        config.setMainText(json.optString(decrypt_string.decrypt(new int[]{31557, 44, 40, 36, 34, 32, 3, 41, 44, 53, 22, 41, 44, 33, 32, 17, 60, 53, 32})));
        config.setSkippable(json.optBoolean(decrypt_string.decrypt(new int[]{9226, 99, 121, 73, 102, 99, 105, 97, 79, 124, 111, 100, 126, 67, 100, 126, 111, 120, 105, 111, 122, 126})));
        // The quick-label list is built only when the key exists. If has() is true but the value
        // is not an array, optJSONArray returns null and quickLabels stays null.
        String quickLabelsKey = decrypt_string.decrypt(new int[]{22605, 43, 36, 33, 57, 40, 63, 14, 34, 33, 34, 63});
        if (json.has(quickLabelsKey)) {
            List<String> qlist = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray(quickLabelsKey);
            if (jsonArray != null) {
                // Elements are copied in index order. For example, an array of three strings
                // yields a three-entry list in the same order.
                for (int i = 0; i < jsonArray.length(); i++) {
                    qlist.add(jsonArray.optString(i));
                }
                config.setQuickLabels(qlist);
            }
        }
        // Decoded outside the try, but everything that reads the array runs inside it, so any
        // exception from the loop is handled by the catch below.
        String itemsKey = decrypt_string.decrypt(new int[]{45482, 203, 196, 195, 199, 203, 222, 195, 197, 196, 217});
        // A failure while reading the items skips the remaining fields but still returns the config
        try {
            JSONArray arr = json.optJSONArray(itemsKey);
            if (arr != null) {
                // The list is filled locally and assigned only after the loop completes. A throw
                // midway therefore leaves items null rather than partly filled.
                List<AnimationConfig> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    // Unlike the opt accessors, getJSONObject throws when an element is not an
                    // object. That is the usual path into the catch block.
                    JSONObject o = arr.getJSONObject(i);
                    AnimationConfig item = new AnimationConfig();
                    // Each item field uses an opt accessor. Missing strings become empty, missing
                    // doubles become NaN and missing ints become 0, except the swing count handled
                    // below.
                    item.setType(o.optString(decrypt_string.decrypt(new int[]{50737, 80, 95, 88, 92, 80, 69, 88, 94, 95, 101, 72, 65, 84})));
                    item.setDuration(o.optDouble(decrypt_string.decrypt(new int[]{1121, 0, 15, 8, 12, 0, 21, 8, 14, 15, 37, 20, 19, 0, 21, 8, 14, 15})));
                    item.setScaleX(o.optDouble(decrypt_string.decrypt(new int[]{34146, 3, 12, 11, 15, 3, 22, 11, 13, 12, 49, 1, 3, 14, 7, 58})));
                    item.setScaleY(o.optDouble(decrypt_string.decrypt(new int[]{43186, 211, 220, 219, 223, 211, 198, 219, 221, 220, 225, 209, 211, 222, 215, 235})));
                    item.setTimingFunction(o.optString(decrypt_string.decrypt(new int[]{4956, 61, 50, 53, 49, 61, 40, 53, 51, 50, 8, 53, 49, 57, 26, 41, 50, 63, 40, 53, 51, 50})));
                    item.setDelay(o.optDouble(decrypt_string.decrypt(new int[]{22598, 39, 40, 47, 43, 39, 50, 47, 41, 40, 2, 35, 42, 39, 63})));
                    item.setRepeatCount(o.optInt(decrypt_string.decrypt(new int[]{42013, 124, 115, 116, 112, 124, 105, 116, 114, 115, 84, 105, 120, 111, 124, 105, 116, 114, 115, 94, 114, 104, 115, 105})));
                    item.setDirection(o.optString(decrypt_string.decrypt(new int[]{26951, 38, 41, 46, 42, 38, 51, 46, 40, 41, 3, 46, 53, 34, 36, 51, 46, 40, 41})));
                    item.setInterval(o.optDouble(decrypt_string.decrypt(new int[]{4049, 176, 191, 184, 188, 176, 165, 184, 190, 191, 152, 191, 165, 180, 163, 167, 176, 189})));
                    item.setBorderWidth(o.optInt(decrypt_string.decrypt(new int[]{30748, 125, 114, 117, 113, 125, 104, 117, 115, 114, 94, 115, 110, 120, 121, 110, 75, 117, 120, 104, 116})));
                    // A missing or non-numeric value gives 0 via optLong.
                    item.setStartTime(o.optLong(decrypt_string.decrypt(new int[]{14804, 191, 177, 173})));
                    item.setEffectWidth(o.optInt(decrypt_string.decrypt(new int[]{11518, 159, 144, 151, 147, 159, 138, 151, 145, 144, 187, 152, 152, 155, 157, 138, 169, 151, 154, 138, 150})));
                    // The only item field with a non-zero fallback: an item without the key gets a
                    // swing count of 1.
                    item.setSwingCount(o.optInt(decrypt_string.decrypt(new int[]{23674, 27, 20, 19, 23, 27, 14, 19, 21, 20, 41, 13, 19, 20, 29}), 1));
                    item.setTranslateX(o.optInt(decrypt_string.decrypt(new int[]{62666, 171, 164, 163, 167, 171, 190, 163, 165, 164, 158, 184, 171, 164, 185, 166, 171, 190, 175, 146})));
                    item.setTranslateY(o.optInt(decrypt_string.decrypt(new int[]{1586, 83, 92, 91, 95, 83, 70, 91, 93, 92, 102, 64, 83, 92, 65, 94, 83, 70, 87, 107})));
                    item.setRippleColor(o.optString(decrypt_string.decrypt(new int[]{2405, 4, 11, 12, 8, 4, 17, 12, 10, 11, 55, 12, 21, 21, 9, 0, 39, 4, 6, 14, 2, 23, 10, 16, 11, 1, 38, 10, 9, 10, 23})));
                    item.setScaleDirection(o.optString(decrypt_string.decrypt(new int[]{27726, 47, 32, 39, 35, 47, 58, 39, 33, 32, 29, 45, 47, 34, 43, 10, 39, 60, 43, 45, 58, 39, 33, 32})));
                    item.setFadeStart(o.optInt(decrypt_string.decrypt(new int[]{23955, 242, 253, 250, 254, 242, 231, 250, 252, 253, 213, 242, 247, 246, 192, 231, 242, 225, 231})));
                    item.setFadeEnd(o.optInt(decrypt_string.decrypt(new int[]{54530, 99, 108, 107, 111, 99, 118, 107, 109, 108, 68, 99, 102, 103, 71, 108, 102})));
                    item.setFillMode(o.optString(decrypt_string.decrypt(new int[]{24284, 189, 178, 181, 177, 189, 168, 181, 179, 178, 154, 181, 176, 176, 145, 179, 184, 185})));
                    item.setBounceHeight(o.optInt(decrypt_string.decrypt(new int[]{48680, 73, 70, 65, 69, 73, 92, 65, 71, 70, 106, 71, 93, 70, 75, 77, 96, 77, 65, 79, 64, 92})));
                    // Worked case: discount 0.5 and a parsed delay of 1.0 give a stored delay of
                    // 1.5. A missing item delay is NaN, and NaN plus 0.5 stays NaN. A zero,
                    // negative or NaN discount skips the shift entirely.
                    if (config.getDiscount() > 0.0) {
                        item.setDelay(item.getDelay() + config.getDiscount());
                    }
                    list.add(item);
                }
                config.setItems(list);
            }
            // Both trailing fields are gated on the marker key. Without it, webViewJs stays null
            // and lastUpdateTime keeps its initial -1. This block is also skipped whenever the
            // item loop threw.
            if (json.has(updateTimeKey)) {
                // Unlike most string reads here, this one passes its own decoded fallback, so a
                // present marker with no script key still yields a non-empty string.
                config.setWebViewJs(json.optString(decrypt_string.decrypt(new int[]{48876, 152, 158, 133, 139, 139, 137, 158, 191, 128, 133, 136, 137, 168, 133, 158, 137, 143, 152, 133, 131, 130}), decrypt_string.decrypt(new int[]{3809, 209})));
                // The 0L fallback applies when the marker key is present but its value is not
                // numeric, which replaces the -1 sentinel with 0.
                config.setLastUpdateTime(json.optLong(updateTimeKey, 0L));
            }
        } catch (Exception e) {
            // The exception is only printed. The caller receives the config with whatever was set
            // before the throw and gets no signal that parsing stopped early.
            e.printStackTrace();
        }
        return config;
    }

    // getters/setters
    public boolean getEnabled() { return enabled; }
    /**
     * The plain accessors below store and return references exactly as given. The list and
     * JSONObject setters keep the caller's instance, so later changes made through that reference
     * show up in this config.
     */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getBidLevel() { return bidLevel; }
    public void setBidLevel(int bidLevel) { this.bidLevel = bidLevel; }
    public int getJsTimeout() { return jsTimeout; }
    public void setJsTimeout(int jsTimeout) { this.jsTimeout = jsTimeout; }
    public int getJumpType() { return jumpType; }
    public void setJumpType(int jumpType) { this.jumpType = jumpType; }
    public int getQuotaLimit() { return quotaLimit; }
    public void setQuotaLimit(int quotaLimit) { this.quotaLimit = quotaLimit; }
    /**
     * May be null when the input lacked the key or held a non-object there.
     */
    public JSONObject getInteractionConfig() { return interactionConfig; }
    /**
     * Returns -1 when fromJson found no usable value, as set by its fallback.
     */
    public int getExtraCount() { return extraCount; }
    public void setExtraCount(int extraCount) { this.extraCount = extraCount; }
    public double getIntervalWeight() { return intervalWeight; }
    public void setIntervalWeight(double intervalWeight) { this.intervalWeight = intervalWeight; }
    public int getGridHeight() { return gridHeight; }
    public void setGridHeight(int gridHeight) { this.gridHeight = gridHeight; }
    public String getJumpAction() { return jumpAction; }
    public void setJumpAction(String jumpAction) { this.jumpAction = jumpAction; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public float getFontScale() { return fontScale; }
    public void setFontScale(float fontScale) { this.fontScale = fontScale; }
    /**
     * zoomLevel and itemWidth can be set here and by override keys, but the class exposes no
     * getter for either.
     */
    public void setZoomLevel(float zoomLevel) { this.zoomLevel = zoomLevel; }
    public void setItemWidth(float itemWidth) { this.itemWidth = itemWidth; }
    public boolean getClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public float getLineSpacing() { return lineSpacing; }
    public void setLineSpacing(float lineSpacing) { this.lineSpacing = lineSpacing; }
    public float getXScale() { return xScale; }
    public void setXScale(float xScale) { this.xScale = xScale; }
    public float getLogoScale() { return logoScale; }
    public void setLogoScale(float logoScale) { this.logoScale = logoScale; }
    public float getDefaultRatio() { return defaultRatio; }
    public void setDefaultRatio(float defaultRatio) { this.defaultRatio = defaultRatio; }
    public float getOpacity() { return opacity; }
    public void setOpacity(float opacity) { this.opacity = opacity; }
    /**
     * fromJson reads this while building the item list. Calling setDiscount later, or applying an
     * override that changes discount, does not re-shift delays already stored in the items.
     */
    public double getDiscount() { return discount; }
    public void setDiscount(double discount) { this.discount = discount; }
    /**
     * NaN after fromJson when the key was missing, because the read passes no fallback.
     */
    public double getDuration() { return duration; }
    public void setDuration(double duration) { this.duration = duration; }
    public void setNamespace(String namespace) { this.namespace = namespace; }
    public void setPackageName(String pkg) { this.packageName = pkg; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String url) { this.iconUrl = url; }
    public String getMediaUrl() { return mediaUrl; }
    public void setMediaUrl(String url) { this.mediaUrl = url; }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String url) { this.clickUrl = url; }
    public void setBrandName(String brand) { this.brandName = brand; }
    public String getBrandName() { return brandName; }
    /**
     * Private, so only fromJson can set deepLink. No override case targets it, and its value after
     * parsing is either the input string or the shared fallback.
     */
    private void setDeepLink(String link) { this.deepLink = link; }
    public String getDeepLink() { return deepLink; }
    public String getTagText() { return tagText; }
    public void setTagText(String tag) { this.tagText = tag; }
    public void setOriginUrl(String url) { this.originUrl = url; }
    public String getUrlMain() { return urlMain; }
    public void setUrlMain(String url) { this.urlMain = url; }
    public String getUiTemplate() { return uiTemplate; }
    public void setUiTemplate(String template) { this.uiTemplate = template; }
    public String getStyleName() { return styleName; }
    public void setStyleName(String style) { this.styleName = style; }
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }
    public boolean getNeedLogin() { return needLogin; }
    public void setNeedLogin(boolean needLogin) { this.needLogin = needLogin; }
    public int getMaxCount() { return maxCount; }
    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }
    public int getExtraLevel() { return extraLevel; }
    public void setExtraLevel(int extraLevel) { this.extraLevel = extraLevel; }
    public double getQuality() { return quality; }
    public void setQuality(double quality) { this.quality = quality; }
    public double getUploadBytes() { return uploadBytes; }
    public void setUploadBytes(double uploadBytes) { this.uploadBytes = uploadBytes; }
    public String getKeyDescription() { return keyDescription; }
    public void setKeyDescription(String desc) { this.keyDescription = desc; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getGiftId() { return giftId; }
    public void setGiftId(String giftId) { this.giftId = giftId; }
    public String getJumpQuery() { return jumpQuery; }
    public void setJumpQuery(String query) { this.jumpQuery = query; }
    public boolean getInterstitial() { return interstitial; }
    public void setInterstitial(boolean interstitial) { this.interstitial = interstitial; }
    public void setCornerRadius(int r) { this.cornerRadius = r; }
    public int getCornerRadius() { return cornerRadius; }
    public int getQueryPriority() { return queryPriority; }
    public void setQueryPriority(int p) { this.queryPriority = p; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public int getYOffset() { return yOffset; }
    public void setYOffset(int y) { this.yOffset = y; }
    public int getLoopCount() { return loopCount; }
    public void setLoopCount(int c) { this.loopCount = c; }
    /**
     * Holds 1.2 after fromJson when the key was absent, or NaN if an override supplied a
     * non-numeric value.
     */
    public double getExposureRate() { return exposureRate; }
    public void setExposureRate(double r) { this.exposureRate = r; }
    public int getOrderIndex() { return orderIndex; }
    public void setOrderIndex(int i) { this.orderIndex = i; }
    public boolean getExpanded() { return expanded; }
    /**
     * showStatus is set here, but its getter appears further down beside the hint and expand
     * accessors.
     */
    public void setShowStatus(boolean s) { this.showStatus = s; }
    public int getScrollOffset() { return scrollOffset; }
    public void setScrollOffset(int v) { this.scrollOffset = v; }
    public boolean getNoJump() { return noJump; }
    public void setNoJump(boolean b) { this.noJump = b; }
    public int getSequence() { return sequence; }
    public void setSequence(int v) { this.sequence = v; }
    /**
     * An empty string rather than null when the key was missing, because fromJson reads it without
     * a fallback.
     */
    public String getEndCard() { return endCard; }
    public void setEndCard(String s) { this.endCard = s; }
    public boolean getHintShown() { return hintShown; }
    public void setHintShown(boolean b) { this.hintShown = b; }
    public boolean getShowStatus() { return showStatus; }
    public void setExpanded(boolean b) { this.expanded = b; }
    public boolean getOpened() { return opened; }
    public void setOpened(boolean b) { this.opened = b; }
    public boolean getHideFooter() { return hideFooter; }
    public void setHideFooter(boolean b) { this.hideFooter = b; }
    public String getNextId() { return nextId; }
    public void setNextId(String s) { this.nextId = s; }
    public void setExtraJson(JSONObject obj) { this.extraJson = obj; }
    public JSONObject getExtraJson() { return extraJson; }
    public int getGroupIndex() { return groupIndex; }
    public void setGroupIndex(int v) { this.groupIndex = v; }
    public boolean getTrackable() { return trackable; }
    public void setTrackable(boolean b) { this.trackable = b; }
    public int getMaxHeight() { return maxHeight; }
    public void setMaxHeight(int v) { this.maxHeight = v; }
    public int getVisibleCount() { return visibleCount; }
    public void setVisibleCount(int v) { this.visibleCount = v; }
    /**
     * Filled from the same decoded key that fromJson uses as the iconUrl fallback, through optInt.
     * A missing key gives 0.
     */
    public int getHeightLimit() { return heightLimit; }
    public void setHeightLimit(int v) { this.heightLimit = v; }
    public int getFrameWidth() { return frameWidth; }
    public void setFrameWidth(int v) { this.frameWidth = v; }
    public int getCardVersion() { return cardVersion; }
    public void setCardVersion(int v) { this.cardVersion = v; }
    public int getWeightValue() { return weightValue; }
    public void setWeightValue(int v) { this.weightValue = v; }
    public String getMaskPath() { return maskPath; }
    public void setMaskPath(String s) { this.maskPath = s; }
    public String getWebUrl() { return webUrl; }
    public void setWebUrl(String s) { this.webUrl = s; }
    public int getKeyCount() { return keyCount; }
    public void setKeyCount(int v) { this.keyCount = v; }
    public int getKnobPosition() { return knobPosition; }
    public void setKnobPosition(int v) { this.knobPosition = v; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String s) { this.groupName = s; }
    public boolean getZoneFlag() { return zoneFlag; }
    /** The scroll direction of a scroll container; null when the style names none. */
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public void setZoneFlag(boolean b) { this.zoneFlag = b; }
    public int getTimeBase() { return timeBase; }
    public void setTimeBase(int v) { this.timeBase = v; }
    public int getOffsetBottom() { return offsetBottom; }
    public void setOffsetBottom(int v) { this.offsetBottom = v; }
    public int getKeyboardBehavior() { return keyboardBehavior; }
    public void setKeyboardBehavior(int v) { this.keyboardBehavior = v; }
    public boolean getQuitOnBack() { return quitOnBack; }
    public void setQuitOnBack(boolean b) { this.quitOnBack = b; }
    public int getPlaybackBase() { return playbackBase; }
    public void setPlaybackBase(int v) { this.playbackBase = v; }
    public void setTouchEnabled(boolean b) { this.touchEnabled = b; }
    public boolean getTouchEnabled() { return touchEnabled; }
    public void setQrText(String s) { this.qrText = s; }
    public String getQrText() { return qrText; }
    public void setShakeSensitivity(int s) { this.shakeSensitivity = s; }
    public int getShakeSensitivity() { return shakeSensitivity; }
    /**
     * Returns the live list, not a copy, and null when parsing found no array or a read failed.
     * Adding to or clearing it changes this config's items.
     */
    public List<AnimationConfig> getItems() { return items; }
    /**
     * Scans items in order and returns the negated shift of the first item whose type equals a
     * decoded constant and whose shift is negative. For example, a matching item with shift -3
     * gives 3. A null list, no matching type, or only non-negative shifts give 0.
     */
    public int getRewardCount() {
        List<AnimationConfig> items = this.items;
        if (items != null) {
            for (AnimationConfig item : items) {
                // equals is called on the decoded constant, so an item with a null type fails the
                // test instead of throwing. The constant is decoded again for every item in the
                // loop.
                if (decrypt_string.decrypt(new int[]{61953, 117, 115, 96, 111, 114, 109, 96, 117, 100}).equals(item.getType()) && item.getShift() < 0) {
                    return -item.getShift();
                }
            }
        }
        return 0;
    }
    /**
     * Replacing the list here does not apply the discount shift, which fromJson performs only
     * while it builds its own list.
     */
    public void setItems(List<AnimationConfig> items) { this.items = items; }
    /**
     * A missing key during fromJson yields 0, because the read passes no fallback.
     */
    public int getOpenKind() { return openKind; }
    public void setOpenKind(int v) { this.openKind = v; }
    public int getKitVersion() { return kitVersion; }
    public void setKitVersion(int v) { this.kitVersion = v; }
    public int getTargetId() { return targetId; }
    public void setTargetId(int v) { this.targetId = v; }
    public boolean getDismissible() { return dismissible; }
    /** Whether the element's text is replaced by the template's own, as set by the host. */
    public boolean shouldOverrideText() { return overrideText; }
    public void setOverrideText(boolean b) { this.overrideText = b; }
    public void setDismissible(boolean b) { this.dismissible = b; }
    public int getYieldLevel() { return yieldLevel; }
    public void setYieldLevel(int v) { this.yieldLevel = v; }
    public boolean getHasPlayer() { return hasPlayer; }
    public void setHasPlayer(boolean b) { this.hasPlayer = b; }
    public boolean getForceFullscreen() { return forceFullscreen; }
    public void setForceFullscreen(boolean b) { this.forceFullscreen = b; }
    /**
     * Holds either the parsed value or the FeatureFlags-dependent fallback chosen in fromJson. No
     * override case rewrites it.
     */
    public int getTypeCode() { return typeCode; }
    public void setTypeCode(int v) { this.typeCode = v; }
    public String getJsonPayload() { return jsonPayload; }
    public boolean getCloseable() { return closeable; }
    public void setCloseable(boolean b) { this.closeable = b; }
    /**
     * Only stores the object. Its keys take effect when applyVariantOverrides runs, and replacing
     * it afterwards does not undo overrides already applied.
     */
    public void setVariantJson(JSONObject o) { this.variantJson = o; }
    public JSONObject getQueryJson() { return queryJson; }
    public void setQueryJson(JSONObject o) { this.queryJson = o; }
    public void setInteractionConfig(JSONObject o) { this.interactionConfig = o; }
    public String getNativeTemplate() { return nativeTemplate; }
    public void setNativeTemplate(String s) { this.nativeTemplate = s; }

    /**
     * Writes the variant object's recognised keys over the current fields. A null variant object
     * makes this a no-op. When both apply methods are called, the later call wins for any key the
     * two objects share.
     */
    public void applyVariantOverrides() {
        applyJsonOverrides(this, this.variantJson);
    }

    /**
     * Same mechanism as applyVariantOverrides but driven by the query object. Keys absent from the
     * query object leave their fields as they are.
     */
    public void applyQueryOverrides() {
        applyJsonOverrides(this, this.queryJson);
    }

    public String getWebViewJs() { return webViewJs; }
    public void setWebViewJs(String s) { this.webViewJs = s; }

    /**
     * -1 means the marker key was never seen. 0 means it was seen with a non-numeric value, or an
     * override supplied one.
     */
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long time) { this.lastUpdateTime = time; }

    // Returns mainText only if it is one of the two accepted values, otherwise the second one
    public String getSafeMainText() {
        String mainText = this.mainText;
        // Calling equals on the decoded constant keeps a null mainText from throwing. Both
        // constants are decoded afresh on every call.
        if (!decrypt_string.decrypt(new int[]{44053, 115, 121, 124, 101}).equals(mainText)) {
            String fallback = decrypt_string.decrypt(new int[]{3594, 121, 102, 99, 110, 111});
            if (!fallback.equals(this.mainText)) {
                return fallback;
            }
        }
        return this.mainText;
    }
    public void setMainText(String s) { this.mainText = s; }
    /**
     * Returns the live list. It is null when the input lacked the key or held a non-array value
     * there.
     */
    public List<String> getQuickLabels() { return quickLabels; }
    public void setQuickLabels(List<String> list) { this.quickLabels = list; }
    public void setSkippable(boolean b) { this.skippable = b; }
    public boolean getSkippable() { return skippable; }

    // Dispatches on the key's hash first so only the matching key is decrypted and compared
    private void applyJsonOverrides(DynamicAdConfig ad, JSONObject json) {
        if (ad == null || json == null) return;
        // Iterates over the override object's own keys. Fields whose keys are not present are left
        // untouched, which is what makes this a partial update rather than a reset.
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            // A key is applied only when its hashCode equals the case label and the equals check
            // inside the branch matches the decoded string. A new key therefore needs a label
            // equal to that string's hashCode, or its branch can never run.
            switch (key.hashCode()) {
                case -2067713583:
                    // The explicit false fallback behaves like the bare optBoolean calls in the
                    // other boolean branches: an unparseable value turns the flag off.
                    if (key.equals(decrypt_string.decrypt(new int[]{28554, 227, 249, 217, 226, 229, 253, 200, 237, 201, 229, 228, 254, 248, 229, 230}))) ad.setNeedLogin(json.optBoolean(key, false));
                    break;
                case -1965619659:
                    // optString with no fallback. A null JSON value here becomes an empty string
                    // instead of keeping the previous scheme.
                    if (key.equals(decrypt_string.decrypt(new int[]{41779, 80, 95, 90, 80, 88, 114, 65, 86, 82}))) ad.setScheme(json.optString(key));
                    break;
                case -1912831834:
                    // Unlike fromJson, this write does not depend on the marker key and passes no
                    // fallback string, so an override can set the script independently of the
                    // timestamp.
                    if (key.equals(decrypt_string.decrypt(new int[]{46235, 239, 233, 242, 252, 252, 254, 233, 200, 247, 242, 255, 254, 223, 242, 233, 254, 248, 239, 242, 244, 245}))) ad.setWebViewJs(json.optString(key));
                    break;
                case -1885934767:
                    if (key.equals(decrypt_string.decrypt(new int[]{21543, 69, 64, 110, 74, 64, 114, 85, 75}))) ad.setBrandName(json.optString(key));
                    break;
                case -1822062213:
                    // optInt with no fallback: a non-numeric override value sets the radius to 0.
                    if (key.equals(decrypt_string.decrypt(new int[]{36895, 115, 118, 113, 122, 92, 112, 106, 113, 107}))) ad.setCornerRadius(json.optInt(key));
                    break;
                case -1821293778:
                    if (key.equals(decrypt_string.decrypt(new int[]{56342, 121, 102, 115, 120, 70, 122, 119, 111, 119, 116, 122, 115, 90, 119, 120, 114, 127, 120, 113, 70, 119, 113, 115}))) ad.setCloseable(json.optBoolean(key));
                    break;
                case -1813937113:
                    if (key.equals(decrypt_string.decrypt(new int[]{9106, 254, 251, 252, 247, 222, 251, 255, 251, 230}))) ad.setNoJump(json.optBoolean(key));
                    break;
                case -1578250488:
                    if (key.equals(decrypt_string.decrypt(new int[]{6598, 175, 168, 178, 163, 180, 167, 165, 178, 132, 161, 133, 169, 170, 169, 180}))) ad.setActionUrl(json.optString(key));
                    break;
                case -1501175880:
                    // optDouble with no fallback returns NaN for a non-numeric value, and the
                    // float cast keeps it NaN.
                    if (key.equals(decrypt_string.decrypt(new int[]{17164, 124, 109, 104, 104, 101, 98, 107, 64, 105, 106, 120}))) ad.setXScale((float) json.optDouble(key));
                    break;
                case -1422965251:
                    if (key.equals(decrypt_string.decrypt(new int[]{23400, 9, 12, 60, 17, 24, 13}))) ad.setNamespace(json.optString(key));
                    break;
                case -1383228885:
                    if (key.equals(decrypt_string.decrypt(new int[]{20045, 47, 34, 57, 57, 34, 32}))) ad.setWeightValue(json.optInt(key));
                    break;
                case -1224696685:
                    if (key.equals(decrypt_string.decrypt(new int[]{63344, 22, 31, 30, 4, 54, 17, 29, 25, 28, 9}))) ad.setPackageName(json.optString(key));
                    break;
                case -1221029593:
                    if (key.equals(decrypt_string.decrypt(new int[]{19997, 117, 120, 116, 122, 117, 105}))) ad.setZoomLevel((float) json.optDouble(key));
                    break;
                case -1065511464:
                    if (key.equals(decrypt_string.decrypt(new int[]{18130, 166, 183, 170, 166, 147, 190, 187, 181, 188}))) ad.setIconUrl(json.optString(key));
                    break;
                case -1063257157:
                    if (key.equals(decrypt_string.decrypt(new int[]{21156, 197, 200, 205, 195, 202, 237, 208, 193, 201, 215}))) ad.setMaskPath(json.optString(key));
                    break;
                case -1046708884:
                    if (key.equals(decrypt_string.decrypt(new int[]{40191, 150, 145, 139, 154, 141, 158, 156, 139, 169, 158, 147, 150, 155, 158, 139, 154}))) ad.setClickable(json.optBoolean(key));
                    break;
                case -1044792121:
                    if (key.equals(decrypt_string.decrypt(new int[]{4302, 163, 175, 188, 169, 167, 160, 154, 161, 190}))) ad.setQueryPriority(json.optInt(key));
                    break;
                case -1019884910:
                    if (key.equals(decrypt_string.decrypt(new int[]{49595, 206, 200, 222, 249, 212, 207, 207, 212, 214}))) ad.setHideFooter(json.optBoolean(key));
                    break;
                case -1005195314:
                    // Overwrites the -1 sentinel regardless of the marker key. A non-numeric value
                    // stores 0.
                    if (key.equals(decrypt_string.decrypt(new int[]{57028, 176, 182, 173, 163, 163, 161, 182, 151, 168, 173, 160, 161, 137, 173, 170, 128, 173, 183, 176, 165, 170, 167, 161}))) ad.setLastUpdateTime(json.optLong(key));
                    break;
                case -962590849:
                    if (key.equals(decrypt_string.decrypt(new int[]{20794, 94, 83, 72, 95, 89, 78, 83, 85, 84}))) ad.setWebUrl(json.optString(key));
                    break;
                case -912366651:
                    if (key.equals(decrypt_string.decrypt(new int[]{37491, 7, 18, 20, 62, 18, 11, 48, 28, 6, 29, 7}))) ad.setGroupIndex(json.optInt(key));
                    break;
                case -848877971:
                    if (key.equals(decrypt_string.decrypt(new int[]{33121, 8, 15, 21, 4, 19, 0, 2, 21, 41, 8, 5, 5, 4, 15, 53, 8, 12, 4}))) ad.setKnobPosition(json.optInt(key));
                    break;
                case -836058546:
                    if (key.equals(decrypt_string.decrypt(new int[]{514, 119, 113, 103, 86, 109, 114}))) ad.setOpened(json.optBoolean(key));
                    break;
                case -734428249:
                    if (key.equals(decrypt_string.decrypt(new int[]{53339, 61, 52, 53, 47, 12, 62, 50, 60, 51, 47}))) ad.setScrollOffset(json.optInt(key));
                    break;
                case -731417480:
                    if (key.equals(decrypt_string.decrypt(new int[]{31846, 28, 47, 8, 2, 3, 30}))) ad.setKeyCount(json.optInt(key));
                    break;
                case -709393864:
                    // Changes discount only. The item delays shifted during fromJson keep their
                    // earlier values, so getDiscount and the stored delays can disagree after this
                    // branch runs.
                    if (key.equals(decrypt_string.decrypt(new int[]{48260, 240, 237, 233, 237, 234, 227, 215, 240, 229, 246, 240}))) ad.setDiscount(json.optDouble(key));
                    break;
                case -515807685:
                    // No 1.2 fallback here, unlike fromJson. A non-numeric value yields NaN.
                    if (key.equals(decrypt_string.decrypt(new int[]{37051, 215, 210, 213, 222, 243, 222, 210, 220, 211, 207}))) ad.setExposureRate(json.optDouble(key));
                    break;
                case -321658193:
                    if (key.equals(decrypt_string.decrypt(new int[]{196, 176, 161, 188, 176, 130, 168, 171, 179, 128, 177, 182, 165, 176, 173, 171, 170}))) ad.setVisibleCount(json.optInt(key));
                    break;
                case -295409451:
                    if (key.equals(decrypt_string.decrypt(new int[]{60367, 186, 188, 170, 157, 166, 168, 167, 187}))) ad.setExpanded(json.optBoolean(key));
                    break;
                case -289173127:
                    if (key.equals(decrypt_string.decrypt(new int[]{53003, 102, 106, 121, 108, 98, 101, 73, 100, 127, 127, 100, 102}))) ad.setRank(json.optInt(key));
                    break;
                case -204859874:
                    if (key.equals(decrypt_string.decrypt(new int[]{52269, 79, 74, 110, 66, 65, 66, 95}))) ad.setClickUrl(json.optString(key));
                    break;
                case -191748762:
                    if (key.equals(decrypt_string.decrypt(new int[]{11984, 185, 163, 147, 188, 185, 179, 187, 149, 166, 181, 190, 164, 153, 190, 164, 181, 162, 179, 181, 160, 164}))) ad.setTouchEnabled(json.optBoolean(key));
                    break;
                case -148259282:
                    if (key.equals(decrypt_string.decrypt(new int[]{17354, 191, 185, 175, 134, 175, 172, 190}))) ad.setHintShown(json.optBoolean(key));
                    break;
                case -51738487:
                    if (key.equals(decrypt_string.decrypt(new int[]{27985, 38, 56, 53, 37, 57, 28, 62, 53, 52}))) ad.setUiTemplate(json.optString(key));
                    break;
                case 115029:
                    if (key.equals(decrypt_string.decrypt(new int[]{60286, 10, 17, 14}))) ad.setCardVersion(json.optInt(key));
                    break;
                case 3076010:
                    if (key.equals(decrypt_string.decrypt(new int[]{58230, 18, 23, 2, 23}))) ad.setNextId(json.optString(key));
                    break;
                case 3317767:
                    // Matches the same key string that fromJson uses for heightLimit and as the
                    // iconUrl fallback. Only heightLimit is overwritten here, not iconUrl.
                    if (key.equals(decrypt_string.decrypt(new int[]{9640, 196, 205, 206, 220}))) ad.setHeightLimit(json.optInt(key));
                    break;
                case 3327652:
                    if (key.equals(decrypt_string.decrypt(new int[]{35539, 191, 188, 188, 163}))) ad.setEnabled(json.optBoolean(key));
                    break;
                case 90130308:
                    if (key.equals(decrypt_string.decrypt(new int[]{57998, 254, 239, 234, 234, 231, 224, 233, 218, 225, 254}))) ad.setDefaultRatio((float) json.optDouble(key));
                    break;
                case 92903173:
                    if (key.equals(decrypt_string.decrypt(new int[]{18307, 226, 239, 234, 228, 237}))) ad.setEndCard(json.optString(key));
                    break;
                case 94842723:
                    if (key.equals(decrypt_string.decrypt(new int[]{36771, 192, 204, 207, 204, 209}))) ad.setMediaUrl(json.optString(key));
                    break;
                case 108511772:
                    if (key.equals(decrypt_string.decrypt(new int[]{37409, 83, 72, 70, 73, 85}))) ad.setFrameWidth(json.optInt(key));
                    break;
                case 113126854:
                    if (key.equals(decrypt_string.decrypt(new int[]{7037, 10, 20, 25, 9, 21}))) ad.setItemWidth((float) json.optDouble(key));
                    break;
                case 164611121:
                    if (key.equals(decrypt_string.decrypt(new int[]{33487, 187, 166, 162, 166, 161, 168, 138, 161, 171}))) ad.setDuration(json.optDouble(key));
                    break;
                case 202355100:
                    if (key.equals(decrypt_string.decrypt(new int[]{24254, 206, 223, 218, 218, 215, 208, 217, 252, 209, 202, 202, 209, 211}))) ad.setLineSpacing((float) json.optDouble(key));
                    break;
                case 247204452:
                    if (key.equals(decrypt_string.decrypt(new int[]{43563, 74, 71, 71, 68, 92, 127, 78, 83, 95, 109, 71, 68, 92}))) ad.setTrackable(json.optBoolean(key));
                    break;
                case 302841174:
                    if (key.equals(decrypt_string.decrypt(new int[]{56879, 70, 65, 91, 74, 93, 78, 76, 91, 120, 64, 65, 91, 103, 70, 75, 74}))) ad.setTouchEnabled(json.optBoolean(key));
                    break;
                case 365601008:
                    if (key.equals(decrypt_string.decrypt(new int[]{65170, 244, 253, 252, 230, 193, 251, 232, 247}))) ad.setOpacity((float) json.optDouble(key));
                    break;
                case 428975654:
                    if (key.equals(decrypt_string.decrypt(new int[]{43740, 182, 169, 175, 168, 181, 186, 165, 138, 185, 174, 168, 181, 191, 189, 176}))) ad.setJumpQuery(json.optString(key));
                    break;
                case 439444041:
                    if (key.equals(decrypt_string.decrypt(new int[]{47085, 132, 131, 153, 136, 159, 140, 142, 153, 187, 132, 158, 132, 143, 129, 136, 185, 132, 128, 136}))) ad.setPlaybackBase(json.optInt(key));
                    break;
                case 713848971:
                    if (key.equals(decrypt_string.decrypt(new int[]{59379, 131, 146, 151, 151, 154, 157, 148, 161, 154, 148, 155, 135}))) ad.setLogoScale((float) json.optDouble(key));
                    break;
                case 722830999:
                    if (key.equals(decrypt_string.decrypt(new int[]{5818, 216, 213, 200, 222, 223, 200, 249, 213, 214, 213, 200}))) ad.setTagText(json.optString(key));
                    break;
                case 737768677:
                    if (key.equals(decrypt_string.decrypt(new int[]{9953, 131, 142, 147, 133, 132, 147, 178, 149, 152, 141, 132}))) ad.setOriginUrl(json.optString(key));
                    break;
                case 747804969:
                    if (key.equals(decrypt_string.decrypt(new int[]{8779, 59, 36, 56, 34, 63, 34, 36, 37}))) ad.setSequence(json.optInt(key));
                    break;
                case 791643104:
                    if (key.equals(decrypt_string.decrypt(new int[]{33432, 241, 235, 220, 249, 236, 249, 222, 241, 224, 253, 252}))) ad.setShowStatus(json.optBoolean(key));
                    break;
                case 975087886:
                    if (key.equals(decrypt_string.decrypt(new int[]{24615, 74, 70, 85, 64, 78, 73, 117, 78, 64, 79, 83}))) ad.setLoopCount(json.optInt(key));
                    break;
                case 1110826708:
                    if (key.equals(decrypt_string.decrypt(new int[]{32638, 20, 11, 13, 10, 23, 24, 7, 54, 17, 12, 23, 4, 17, 16, 10, 31, 18}))) ad.setGiftId(json.optString(key));
                    break;
                case 1122368895:
                    // The four nested fields change only when the value is a JSON object. A
                    // non-object value leaves them as they were. When it is an object, any missing
                    // sub-key resets its field to 0 or 0.0.
                    if (key.equals(decrypt_string.decrypt(new int[]{40954, 147, 148, 142, 159, 136, 155, 153, 142, 170, 149, 137, 147, 142, 147, 149, 148}))) {
                        JSONObject iconInfo = json.optJSONObject(key);
                        if (iconInfo != null) {
                            // These sub-keys are looked up inside the nested object, not in the
                            // override object itself, mirroring the read in fromJson.
                            ad.setMaxCount(iconInfo.optInt(decrypt_string.decrypt(new int[]{37237, 1, 7, 20, 27, 6, 25, 20, 1, 16, 44}), 0));
                            ad.setExtraLevel(iconInfo.optInt(decrypt_string.decrypt(new int[]{49663, 139, 141, 158, 145, 140, 147, 158, 139, 154, 167}), 0));
                            ad.setQuality(iconInfo.optDouble(decrypt_string.decrypt(new int[]{2539, 152, 136, 138, 135, 142, 179}), 0.0));
                            ad.setUploadBytes(iconInfo.optDouble(decrypt_string.decrypt(new int[]{25064, 155, 139, 137, 132, 141, 177}), 0.0));
                        }
                    }
                    break;
                case 1188229042:
                    if (key.equals(decrypt_string.decrypt(new int[]{35344, 124, 121, 126, 117, 86, 117, 117, 116}))) ad.setInterstitial(json.optBoolean(key));
                    break;
                case 1332036739:
                    if (key.equals(decrypt_string.decrypt(new int[]{29811, 26, 29, 7, 22, 1, 18, 16, 7, 39, 22, 11, 7}))) ad.setStyleName(json.optString(key));
                    break;
                case 1332055696:
                    if (key.equals(decrypt_string.decrypt(new int[]{31929, 208, 215, 205, 220, 203, 216, 218, 205, 237, 192, 201, 220}))) ad.setKeyDescription(json.optString(key));
                    break;
                case 1349188574:
                    // Writes the float weight field, not weightValue, which has its own int branch
                    // above.
                    if (key.equals(decrypt_string.decrypt(new int[]{57208, 26, 23, 10, 28, 29, 10, 42, 25, 28, 17, 13, 11}))) ad.setWeight((float) json.optDouble(key));
                    break;
                case 1360828714:
                    if (key.equals(decrypt_string.decrypt(new int[]{34041, 154, 149, 144, 154, 146, 173, 144, 158, 158, 156, 139}))) ad.setTitle(json.optString(key));
                    break;
                case 1490178922:
                    if (key.equals(decrypt_string.decrypt(new int[]{50883, 171, 166, 170, 164, 171, 183, 142, 172, 167, 166}))) ad.setUrlMain(json.optString(key));
                    break;
                case 1761274325:
                    if (key.equals(decrypt_string.decrypt(new int[]{52040, 60, 45, 48, 60, 14, 36, 39, 63, 28, 49, 56, 45}))) ad.setMaxHeight(json.optInt(key));
                    break;
                case 1824903757:
                    if (key.equals(decrypt_string.decrypt(new int[]{52858, 24, 21, 8, 30, 31, 8, 41, 19, 0, 31}))) ad.setFontScale((float) json.optDouble(key));
                    break;
                case 1970934485:
                    if (key.equals(decrypt_string.decrypt(new int[]{15198, 51, 63, 44, 57, 55, 48, 18, 59, 56, 42}))) ad.setYOffset(json.optInt(key));
                    break;
                case 2111078717:
                    if (key.equals(decrypt_string.decrypt(new int[]{35244, 192, 201, 216, 216, 201, 222, 255, 220, 205, 207, 197, 194, 203}))) ad.setOrderIndex(json.optInt(key));
                    break;
                // Keys with no branch, including those for items, quick labels and the stored JSON
                // objects, fall here. So overrides cannot change those fields, and an unrecognised
                // key is skipped without error.
                default:
                    break;
            }
        }
    }
}
