/*
 * Turns one ad slot's JSON configuration into a flat set of typed fields, all filled once in the
 * constructor and then read through getters and a few boolean checks. Each scalar is read with
 * JsonParserUtil under a key produced by decrypt_string.decrypt, together with a per-field
 * fallback. Nested objects and arrays become AdTagInfo, AppInfo2, AdViewLayout, TargetConfig,
 * PlayConfig and similar objects, some collected into maps keyed by an int taken from each entry.
 * Parsing also changes shared singletons: it sets the config time on SdkConfigManager, three
 * limits on CacheManager2, and the title and description through ContextConfigUtil. The ad
 * position and the parsed orientation change some fallbacks, and reportEvent later forwards one of
 * two parsed counters to SdkConfigManager.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.CacheManager2;
import com.vivo.mobilead.manager.SdkConfigManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.ContextConfigUtil;
import com.vivo.mobilead.util.JsonMapUtil;
import com.vivo.mobilead.util.VADLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, so Java serialization of an instance also writes every non-transient
 * field, including the nested config objects, lists and maps. Serialization fails with
 * NotSerializableException if any referenced object is not itself serializable.
 */
public class AdSlotConfig implements Serializable {
    /**
     * These three fields carry explicit 0 initializers. The initializers run before the
     * constructor body, which assigns each field again from the JSON, so they only matter while
     * the constructor is still running.
     */
    private int autoPlayMode = 0;
    private int sourceType = 0;
    private int closeable = 0;
    private int renderMode;
    private int adType;
    private int retryCount;
    private int cachePolicy;
    private int priority;
    private int countdownSeconds;
    private int refreshInterval;
    private int bidMode;
    private int threshold;
    private int retryTimes;
    private int reportInterval;
    private int switchOn;
    private int requestCount;
    private int intervalSeconds;
    private int preloadCount;
    private int displayMode;
    private int startDelay;
    private int minInterval;
    private int adCount;
    private int skipFlag;
    /**
     * Never null after construction. The constructor creates the list first, and it adds one
     * synthesized item when the JSON array is missing or empty.
     */
    private List<ConfigItem> configItems;
    private int orientation;
    private int animationType;
    private int loadTimeout;
    private int videoTimeout;
    private int loadCount;
    private String posId;
    /**
     * Held as a long because it is read with getLong, with 1800 as its fallback.
     */
    private long expireTime;
    private int cacheSize;
    private int rewardType;
    private int countdown;
    private int bannerType;
    private int style;
    private int splitMode;
    private int supportDeepLink;
    private int templateMode;
    private int ecpm;
    private int bidType;
    private int mediaType;
    private int clickAction;
    private int retryInterval;
    private AdTagInfo extraConfig;
    /**
     * Null unless the JSON array is present and non-empty. Entries that fail to parse are logged
     * and left out.
     */
    private List<AppInfo2> items;
    private int slotCount;
    private int format;
    private AdViewLayout videoConfig;
    /**
     * Null when its JSON array is absent or empty. Otherwise it is non-null but may hold fewer
     * entries than the array, since entries that lack an object or the nested layout object are
     * skipped.
     */
    private HashMap<Integer, AdViewLayout> subConfigMap;
    private int preloadFlag;
    /**
     * Null when the source string is null or empty. It is parsed by JsonMapUtil with 10 as the
     * second argument.
     */
    private Map<String, Object> extraMap;
    /**
     * Unlike extraMap, this map is forced to a non-null value at the end of parsing.
     */
    private Map<String, Object> extras;
    private int adDuration;
    private int closeButtonFlag;
    private int audioMode;
    private int maxImpressions;
    private int clickLimit;
    /**
     * Holds a GestureConfig, which getAppInfo returns.
     */
    private GestureConfig appInfo;
    private int repeatCount;
    private int preRequestCount;
    private int landscapeFlag;
    private int closeDelay;
    private int jumpMode;
    private int networkTimeout;
    private int connectTimeout;
    private int cacheTimeout;
    /**
     * Always created, even when the JSON has no template array, so callers get an empty map rather
     * than null.
     */
    private HashMap<Integer, TargetConfig> templateMap;
    private String title;
    private String description;
    private int preferredNetwork;
    private String iconUrl;
    private ClickConfig splashInfo;
    /**
     * Holds a ButtonInfo2, which getPreloadImage returns.
     */
    private ButtonInfo2 videoMeta;
    private String source;
    /**
     * Non-null whenever the JSON array exists, even if the array is empty; null only when the
     * array is absent. getSubItem handles both cases.
     */
    private HashMap<Integer, PlayConfig> subItemMap;
    private int showDelay;
    private int repeatTimes;
    private int interactionMode;
    private int priorityLevel;
    private List<Option> trackingList;
    private int cacheMaxSize;
    private int requestType;
    private int fallbackFlag;
    private int displayFlag;
    private int playMode;
    private int coverType;
    private int clickRule;
    private int endCardType;
    /**
     * Set only when the constructor is called with adPosition 9.
     */
    private AdContainer videoParams;
    /**
     * A boxed Integer, so that null can mark a key that is absent or explicitly null in the JSON,
     * which an int cannot express.
     */
    private Integer tagId;
    private DimensionInfo downloadInfo;
    private AdBundle adShowConfig;

    /**
     * Reads every field from jsonObject in a fixed order. adPosition selects the fallback for
     * animationType and decides whether videoParams is built; switchStatus is consulted only when
     * adPosition is 4. Construction also updates SdkConfigManager, CacheManager2 and
     * ContextConfigUtil state, so the most recently built config determines those shared values.
     */
    public AdSlotConfig(JSONObject jsonObject, int adPosition, boolean switchStatus) {
        // Each scalar read follows one pattern: a key string from decrypt_string.decrypt, the
        // source object, and a fallback value. renderMode falls back to 0, so isRenderMode is
        // false unless the JSON supplies 1.
        renderMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                32650,
                249,
                226,
                229,
                253,
                201,
                227,
                248,
                233,
                230,
                239,
                203,
                238}), jsonObject, 0);
        // adType falls back to 0, which makes both isBannerAd (tests 1) and isInteractiveAd (tests
        // 2) false.
        adType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                40842,
                232,
                235,
                233,
                225,
                255,
                250,
                203,
                238}), jsonObject, 0);
        // Falls back to 2. getRetryCount returns it unchanged.
        retryCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                50514,
                34,
                62,
                51,
                43,
                23,
                60,
                54,
                27,
                60,
                38,
                55,
                32,
                51,
                49,
                38,
                59,
                61,
                60}), jsonObject, 2);
        cachePolicy = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                13715,
                250,
                253,
                231,
                246,
                225,
                224,
                231,
                250,
                231,
                250,
                242,
                255,
                192,
                231,
                234,
                255,
                246}), jsonObject, 0);
        priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                8817,
                19,
                16,
                31,
                31,
                20,
                3,
                34,
                5,
                8,
                29,
                20}), jsonObject, 0);
        // countdownSeconds and refreshInterval share the fallback 15 but come from different keys.
        // A JSON that sets only one of them leaves the other at 15.
        countdownSeconds = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                12021,
                156,
                152,
                146,
                161,
                144,
                141,
                129,
                184,
                148,
                129,
                144,
                135,
                156,
                148,
                153,
                161,
                156,
                152,
                144}), jsonObject, 15);
        refreshInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                43101,
                52,
                48,
                58,
                9,
                56,
                37,
                41,
                20,
                51,
                62,
                56,
                51,
                41,
                52,
                43,
                56,
                9,
                52,
                48,
                56}), jsonObject, 15);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                28844,
                218,
                197,
                200,
                201,
                195,
                238,
                205,
                194,
                194,
                201,
                222,
                232,
                192,
                200,
                216,
                213,
                220,
                201}), jsonObject, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                10481,
                148,
                159,
                149,
                152,
                159,
                150,
                178,
                144,
                131,
                149,
                181,
                157,
                149,
                133,
                136,
                129,
                148}), jsonObject, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                47680,
                51,
                40,
                47,
                55,
                1,
                35,
                52,
                41,
                54,
                37,
                18,
                37,
                45,
                41,
                46,
                36,
                37,
                50}), jsonObject, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                56659,
                50,
                48,
                39,
                58,
                37,
                54,
                1,
                54,
                62,
                58,
                61,
                55,
                54,
                33,
                26,
                61,
                39,
                54,
                33,
                37,
                50,
                63}), jsonObject, 300000);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                9517,
                90,
                76,
                95,
                64,
                126,
                89,
                76,
                95,
                89,
                121,
                66,
                89,
                76,
                65,
                100,
                67,
                89,
                72,
                95,
                91,
                76,
                65}), jsonObject, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                30488,
                111,
                121,
                106,
                117,
                75,
                108,
                121,
                106,
                108,
                91,
                109,
                106,
                106,
                125,
                118,
                108,
                81,
                118,
                108,
                125,
                106,
                110,
                121,
                116}), jsonObject, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                5094,
                145,
                135,
                148,
                139,
                181,
                146,
                135,
                148,
                146,
                180,
                131,
                151,
                175,
                136,
                146,
                131,
                148,
                144,
                135,
                138}), jsonObject, 0);
        // bidMode falls back to 1, not 0.
        bidMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                61435,
                150,
                148,
                149,
                158,
                143,
                173,
                146,
                159,
                158,
                148,
                171,
                151,
                154,
                130,
                175,
                130,
                139,
                158}), jsonObject, 1);
        // threshold falls back to 80.
        threshold = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                21514,
                122,
                102,
                107,
                115,
                90,
                111,
                120,
                105,
                111,
                100,
                126,
                73,
                102,
                101,
                121,
                111,
                72,
                126,
                100}), jsonObject, 80);
        // retryTimes falls back to 5 and is separate from retryCount, which was read above with
        // fallback 2.
        retryTimes = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                45717,
                227,
                252,
                241,
                240,
                250,
                217,
                250,
                244,
                241,
                214,
                249,
                250,
                230,
                240,
                215,
                225,
                251}), jsonObject, 5);
        // reportInterval has no getter. reportEvent sends it to SdkConfigManager when called with
        // source 9.
        reportInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                58806,
                196,
                211,
                199,
                195,
                211,
                197,
                194,
                255,
                216,
                194,
                211,
                196,
                192,
                215,
                218}), jsonObject, 0);
        // isSwitchOn requires exactly 1, so the fallback 0 and any other value read as off.
        switchOn = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                50075,
                242,
                245,
                247,
                242,
                245,
                254,
                213,
                244,
                233,
                246,
                206,
                245,
                242,
                253,
                226}), jsonObject, 0);
        // requestCount falls back to 180. Like reportInterval, it leaves this class only through
        // reportEvent, here for source 5.
        requestCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                18622,
                205,
                214,
                209,
                201,
                247,
                208,
                202,
                219,
                204,
                200,
                223,
                210}), jsonObject, 180);
        // intervalSeconds falls back to 60.
        intervalSeconds = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                29582,
                252,
                235,
                255,
                205,
                231,
                252,
                237,
                226,
                235,
                218,
                231,
                227,
                235}), jsonObject, 60);
        preloadCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                39045,
                246,
                245,
                215,
                224,
                235,
                225,
                224,
                247,
                209,
                252,
                245,
                224}), jsonObject, 0);
        displayMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                40085,
                246,
                250,
                224,
                251,
                225,
                241,
                250,
                226,
                251,
                197,
                244,
                224,
                230,
                240}), jsonObject, 0);
        startDelay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                16077,
                190,
                165,
                162,
                186,
                140,
                169,
                137,
                168,
                185,
                172,
                164,
                161,
                136,
                161,
                168,
                160,
                168,
                163,
                185,
                190}), jsonObject, 0);
        minInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                8038,
                21,
                19,
                22,
                22,
                9,
                20,
                18,
                53,
                10,
                15,
                2,
                3}), jsonObject, 0);
        adCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                35698,
                17,
                30,
                27,
                17,
                25,
                32,
                23,
                5,
                19,
                0,
                22,
                33,
                6,
                11,
                30,
                23,
                38,
                11,
                2,
                23}), jsonObject, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                7135,
                188,
                179,
                182,
                188,
                180,
                141,
                186,
                168,
                190,
                173,
                187,
                156,
                183,
                190,
                177,
                184,
                186,
                156,
                179,
                182,
                188,
                180,
                139,
                182,
                178,
                186}), jsonObject, 0);
        // skipFlag falls back to 0, which isSkipDisabled reports as true. Only a non-zero value in
        // the JSON makes that check false.
        skipFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                48426,
                92,
                67,
                78,
                79,
                69,
                124,
                69,
                70,
                95,
                71,
                79,
                105,
                76,
                77}), jsonObject, 0);
        // The array may be null or empty; both cases lead to the single fallback item added below.
        JSONArray configItemArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{
                54088,
                43,
                36,
                33,
                43,
                35,
                26,
                45,
                63,
                41,
                58,
                44,
                27,
                60,
                49,
                36,
                45,
                4,
                33,
                59,
                60}), jsonObject);
        // Created before the branch, so configItems is never null whichever path runs.
        this.configItems = new ArrayList();
        // Computed once and used twice: as the optString fallback for each parsed item and as the
        // text of the synthesized item. An entry missing that key therefore ends up with the same
        // text as the fallback item.
        String fallbackItemText = decrypt_string.decrypt(new int[]{
                34934,
                129231,
                121229,
                125823,
                72920,
                96122,
                127677,
                121421,
                68545,
                120801,
                119072,
                121543});
        // Example: a missing array or [] gives exactly one ConfigItem(10, fallbackItemText, 6),
        // while an array of three objects gives three items, one per object.
        if (configItemArray != null && configItemArray.length() > 0) {
            for (int i = 0; i < configItemArray.length(); i++) {
                try {
                    // getJSONObject throws JSONException when an element is not an object. The
                    // empty catch below drops just that element and the loop continues. An array
                    // whose elements are all non-objects therefore leaves configItems empty
                    // instead of taking the fallback branch.
                    JSONObject configItemJson = configItemArray.getJSONObject(i);
                    // optInt and optString supply the same 10, fallbackItemText and 6 as the
                    // synthesized item, so an entry {} yields the same values as the fallback
                    // item.
                    this.configItems.add(new ConfigItem(configItemJson.optInt(decrypt_string.decrypt(new int[]{
                            33228,
                            184,
                            190,
                            165,
                            171,
                            171,
                            169,
                            190,
                            165,
                            162,
                            171,
                            142,
                            169,
                            164,
                            173,
                            186,
                            165,
                            163,
                            190}), 10), configItemJson.optString(decrypt_string.decrypt(new int[]{
                            27750,
                            7,
                            17,
                            7,
                            20,
                            2,
                            46,
                            15,
                            8,
                            18,
                            54,
                            20,
                            3,
                            0,
                            15,
                            30}), fallbackItemText), configItemJson.optInt(decrypt_string.decrypt(new int[]{
                            58681,
                            74,
                            77,
                            86,
                            75,
                            92,
                            122,
                            88,
                            85,
                            85,
                            91,
                            88,
                            90,
                            82,
                            127,
                            88,
                            80,
                            85,
                            106,
                            92,
                            90,
                            120,
                            78,
                            88,
                            75,
                            93}), 6)));
                } catch (JSONException unused) {
                }
            }
        } else {
            // Reached only when the array is null or has no elements.
            this.configItems.add(new ConfigItem(10, fallbackItemText, 6));
        }
        // The default animation flags depend on the ad position.
        int defaultAnimationType = 511;
        // Example trace: adPosition 2 gives 383, and adPosition 9 gives 447 whatever switchStatus
        // is. adPosition 4 gives 447 only when switchStatus is true and 511 otherwise. Any other
        // position keeps 511. Because && binds tighter than ||, the condition reads as (adPosition
        // == 4 && switchStatus) || adPosition == 9.
        if (adPosition == 2) {
            defaultAnimationType = 383;
        } else if (adPosition == 4 && switchStatus || adPosition == 9) {
            defaultAnimationType = 447;
        }
        // orientation must be read before the timeouts, because its value picks their fallbacks at
        // the branch below.
        orientation = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                32368,
                3,
                24,
                31,
                7,
                51,
                31,
                30,
                4,
                21,
                30,
                4,
                57,
                30,
                19,
                21,
                30,
                4,
                25,
                6,
                21,
                49,
                20,
                36,
                9,
                0,
                21}), jsonObject, 0);
        // defaultAnimationType is only the fallback. An explicit value in the JSON overrides it for every
        // position.
        animationType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                11374,
                13,
                2,
                7,
                13,
                5,
                15,
                12,
                2,
                11,
                45,
                26,
                2}), jsonObject, defaultAnimationType);
        // Both keys are built once, so the two branches of the orientation check read the same
        // keys and differ only in their fallbacks.
        String videoTimeoutKey = decrypt_string.decrypt(new int[]{
                32435,
                192,
                219,
                220,
                196,
                240,
                223,
                220,
                192,
                214,
                241,
                199,
                221,
                240,
                220,
                198,
                221,
                199,
                247,
                220,
                196,
                221,
                224,
                214,
                208});
        String loadTimeoutKey = decrypt_string.decrypt(new int[]{
                14049,
                136,
                143,
                130,
                132,
                143,
                149,
                136,
                151,
                132,
                183,
                136,
                133,
                132,
                142,
                166,
                132,
                149,
                179,
                132,
                150,
                128,
                147,
                133,
                178,
                132,
                130});
        // Only an orientation of exactly 1 takes this branch. With both timeout keys absent,
        // orientation 1 gives loadTimeout 15 and videoTimeout 10. Orientation 0 (the fallback) or
        // any other value gives 30 and 12. A value present in the JSON replaces the fallback in
        // either branch.
        if (orientation == 1) {
            loadTimeout = JsonParserUtil.getInt(loadTimeoutKey, jsonObject, 15);
            videoTimeout = JsonParserUtil.getInt(videoTimeoutKey, jsonObject, 10);
        } else {
            loadTimeout = JsonParserUtil.getInt(loadTimeoutKey, jsonObject, 30);
            videoTimeout = JsonParserUtil.getInt(videoTimeoutKey, jsonObject, 12);
        }
        // loadCount falls back to 3.
        this.loadCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                49628,
                189,
                191,
                168,
                181,
                170,
                181,
                168,
                165,
                159,
                179,
                178,
                168,
                174,
                179,
                176}), jsonObject, 3);
        posId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                45047,
                149,
                152,
                143,
                163,
                158,
                131,
                155,
                146}), jsonObject);
        // Read with getLong and fallback 1800L; getExpireTime returns this long unchanged.
        this.expireTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{
                40065,
                224,
                229,
                194,
                224,
                226,
                233,
                228,
                196,
                231,
                231,
                228,
                226,
                245,
                232,
                247,
                228,
                213,
                232,
                236,
                228}), jsonObject, 1800L);
        this.cacheSize = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                59684,
                76,
                17,
                103,
                72,
                75,
                87,
                65,
                102,
                80,
                74,
                96,
                65,
                72,
                69,
                93,
                119,
                76,
                75,
                83,
                112,
                77,
                73,
                65}), jsonObject, 0);
        this.rewardType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                60282,
                10,
                21,
                8,
                14,
                8,
                27,
                19,
                14,
                41,
                25,
                8,
                31,
                31,
                20,
                54,
                27,
                3,
                21,
                15,
                14}), jsonObject, 0);
        this.countdown = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                8508,
                80,
                93,
                82,
                88,
                79,
                95,
                93,
                76,
                89,
                112,
                93,
                69,
                83,
                73,
                72}), jsonObject, 0);
        this.bannerType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                43606,
                58,
                53,
                5,
                58,
                63,
                50,
                51,
                2,
                36,
                63,
                49,
                49,
                51,
                36,
                21,
                58,
                63,
                53,
                61}), jsonObject, 0);
        this.style = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                28801,
                241,
                242,
                210,
                237,
                232,
                229,
                228,
                213,
                243,
                232,
                230,
                230,
                228,
                243,
                194,
                237,
                232,
                226,
                234}), jsonObject, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                53175,
                212,
                219,
                222,
                212,
                220,
                255,
                130,
                250,
                214,
                207,
                254,
                217,
                195,
                210,
                197,
                193,
                214,
                219}), jsonObject, 200);
        this.splitMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                34589,
                105,
                114,
                109,
                78,
                113,
                116,
                121,
                120,
                89,
                114,
                106,
                115,
                89,
                109}), jsonObject, 0);
        // supportDeepLink falls back to 1, so isDeepLinkSupported is true when the key is absent.
        this.supportDeepLink = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                19517,
                73,
                82,
                77,
                110,
                81,
                84,
                89,
                88,
                121,
                82,
                74,
                83,
                105,
                82,
                126,
                81,
                84,
                94,
                86}), jsonObject, 1);
        // isTemplateMode requires exactly 1; the fallback 0 reads as false.
        this.templateMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                47172,
                37,
                32,
                16,
                37,
                35,
                13,
                42,
                48,
                33,
                54,
                37,
                39,
                48,
                45,
                50,
                33,
                16,
                61,
                52,
                33}), jsonObject, 0);
        this.ecpm = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                36539,
                218,
                223,
                238,
                201,
                215,
                235,
                201,
                212,
                216,
                247,
                212,
                220,
                210,
                216}), jsonObject, 0);
        // bidType falls back to 1, like bidMode.
        this.bidType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                61345,
                192,
                212,
                213,
                206,
                242,
                202,
                200,
                209,
                242,
                201,
                200,
                196,
                205,
                197}), jsonObject, 1);
        this.mediaType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                36271,
                198,
                193,
                238,
                203,
                255,
                206,
                200,
                202}), jsonObject, 0);
        this.clickAction = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                46362,
                116,
                117,
                110,
                83,
                116,
                91,
                126,
                74,
                123,
                125,
                127}), jsonObject, 0);
        // retryInterval falls back to 5.
        this.retryInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                44907,
                8,
                4,
                30,
                5,
                31,
                47,
                4,
                28,
                5,
                63,
                2,
                6,
                14}), jsonObject, 5);
        JSONObject extraConfigJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                42054,
                36,
                51,
                50,
                50,
                41,
                40,
                21,
                50,
                63,
                42,
                35}), jsonObject);
        // extraConfig stays null when the object is missing, and getExtraConfig then returns null.
        if (extraConfigJson != null) {
            this.extraConfig = new AdTagInfo(extraConfigJson);
        }
        JSONArray appInfoArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{
                25341,
                156,
                153,
                169,
                156,
                154,
                180,
                147,
                137,
                152,
                143,
                156,
                158,
                137,
                148,
                139,
                152,
                180,
                147,
                155,
                146,
                177,
                148,
                142,
                137}), jsonObject);
        // A null or empty array leaves items null rather than an empty list, so callers of
        // getItems must handle null.
        if (appInfoArray != null && appInfoArray.length() > 0) {
            // The capacity is the array length; the list can end up shorter when entries are
            // skipped.
            this.items = new ArrayList(appInfoArray.length());
            for (int i = 0; i < appInfoArray.length(); i++) {
                try {
                    JSONObject appInfoJson = appInfoArray.getJSONObject(i);
                    if (appInfoJson != null) {
                        this.items.add(new AppInfo2(appInfoJson));
                    }
                } catch (JSONException e) {
                    // A non-object element is logged with VADLog.e and skipped; the remaining
                    // elements still parse.
                    VADLog.e(decrypt_string.decrypt(new int[]{
                            3577,
                            173,
                            184,
                            190}), decrypt_string.decrypt(new int[]{61256}), e);
                }
            }
        }
        this.slotCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                40433,
                156,
                158,
                159,
                154,
                148,
                136,
                181,
                158,
                134,
                159,
                188,
                158,
                149,
                148}), jsonObject, 0);
        this.format = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                56343,
                99,
                98,
                121,
                114,
                66,
                103,
                64,
                114,
                117,
                65,
                126,
                114,
                96}), jsonObject, 0);
        JSONObject videoConfigJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                10804,
                87,
                88,
                91,
                71,
                81,
                118,
                65,
                64,
                64,
                91,
                90,
                125,
                90,
                82,
                91}), jsonObject);
        // videoConfig stays null when the nested object is missing.
        if (videoConfigJson != null) {
            this.videoConfig = new AdViewLayout(videoConfigJson);
        }
        JSONArray subConfigArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{
                54107,
                63,
                52,
                44,
                53,
                55,
                52,
                58,
                63,
                25,
                47,
                53,
                18,
                53,
                61,
                52}), jsonObject);
        // subConfigMap exists only when the array has at least one element.
        if (subConfigArray != null && subConfigArray.length() > 0) {
            this.subConfigMap = new HashMap<>();
            for (int i = 0; i < subConfigArray.length(); i++) {
                // optJSONObject returns null for a non-object element instead of throwing, so this
                // loop has no try block.
                JSONObject subConfigJson = subConfigArray.optJSONObject(i);
                if (subConfigJson != null) {
                    // Read without a fallback argument. If two entries carry the same key value,
                    // HashMap.put keeps the later layout and drops the earlier one.
                    int subConfigKey = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                            14376,
                            88,
                            90,
                            71,
                            69,
                            71,
                            92,
                            65,
                            71,
                            70,
                            124,
                            81,
                            88,
                            77}), subConfigJson);
                    JSONObject layoutJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                            46369,
                            67,
                            84,
                            85,
                            85,
                            78,
                            79,
                            104,
                            79,
                            71,
                            78}), subConfigJson);
                    // An entry without the nested object adds nothing, so a non-empty array can
                    // still leave subConfigMap empty.
                    if (layoutJson != null) {
                        AdViewLayout adViewLayout = new AdViewLayout(layoutJson);
                        this.subConfigMap.put(Integer.valueOf(subConfigKey), adViewLayout);
                    }
                }
            }
        }
        // isPreloadEnabled requires exactly 1; the fallback 0 reads as disabled.
        this.preloadFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                64070,
                50,
                52,
                39,
                40,
                53,
                2,
                42,
                34}), jsonObject, 0);
        String extraMapJson = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                43497,
                139,
                156,
                157,
                157,
                134,
                135,
                189,
                140,
                145,
                157}), jsonObject);
        // TextUtils.isEmpty treats null and "" alike, so both leave extraMap null and
        // getLandingUrl returns its fixed string.
        if (!TextUtils.isEmpty(extraMapJson)) {
            this.extraMap = JsonMapUtil.parseToMap(extraMapJson, 10);
        }
        String extrasJson = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                360,
                28,
                26,
                1,
                15,
                41,
                11,
                28,
                1,
                7,
                6,
                37,
                9,
                24}), jsonObject);
        if (!TextUtils.isEmpty(extrasJson)) {
            this.extras = JsonMapUtil.parseToMap(extrasJson, 10);
        }
        // Runs after the parse, so it covers an absent or empty string as well as a null result
        // from parseToMap. As a result, getExtras never returns null.
        if (this.extras == null) {
            this.extras = new HashMap();
        }
        // Writes to the shared SdkConfigManager on every construction, with -1 as the fallback. A
        // later config replaces the value an earlier one set, even when the later JSON lacks the
        // key.
        SdkConfigManager.getInstance().setConfigTime(JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{
                46549,
                186,
                165,
                176,
                187,
                134,
                182,
                167,
                176,
                176,
                187,
                129,
                188,
                184,
                176,
                186,
                160,
                161}), jsonObject, -1L));
        this.adDuration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                30360,
                234,
                253,
                232,
                253,
                249,
                236,
                202,
                253,
                232,
                247,
                234,
                236,
                203,
                240,
                247,
                239,
                215,
                234,
                219,
                244,
                241,
                251,
                243}), jsonObject, 0);
        // closeButtonFlag falls back to 1, so isCloseButtonVisible is true unless the JSON gives
        // another value.
        this.closeButtonFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                39094,
                194,
                196,
                223,
                209,
                209,
                211,
                196,
                245,
                218,
                223,
                213,
                221,
                247,
                208,
                194,
                211,
                196,
                229,
                218,
                223,
                210,
                211}), jsonObject, 1);
        this.audioMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                39659,
                142,
                147,
                155,
                132,
                152,
                158,
                153,
                142,
                185,
                142,
                155,
                132,
                153,
                159,
                191,
                130,
                134,
                142,
                187,
                132,
                130,
                133,
                159}), jsonObject, 0);
        this.maxImpressions = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                32859,
                51,
                52,
                43,
                14,
                40,
                62,
                63,
                15,
                50,
                54,
                62,
                40}), jsonObject, 0);
        this.clickLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                50881,
                169,
                174,
                177,
                130,
                174,
                175,
                167,
                168,
                166,
                149,
                168,
                172,
                164,
                178}), jsonObject, 0);
        JSONObject gestureJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                21187,
                179,
                177,
                172,
                174,
                172,
                129,
                172,
                172,
                176,
                183,
                130,
                160,
                183,
                170,
                181,
                170,
                183,
                186}), jsonObject);
        // appInfo stays null when the object is missing.
        if (gestureJson != null) {
            this.appInfo = new GestureConfig(gestureJson);
        }
        this.repeatCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                43797,
                102,
                124,
                120,
                124,
                121,
                116,
                103,
                93,
                122,
                101,
                64,
                102,
                112,
                113,
                65,
                124,
                120,
                112,
                102}), jsonObject, 0);
        this.preRequestCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                9828,
                23,
                13,
                9,
                13,
                8,
                5,
                22,
                44,
                11,
                20,
                39,
                11,
                10,
                2,
                13,
                3,
                48,
                13,
                9,
                1,
                23}), jsonObject, 0);
        // landscapeFlag falls back to 1, so isLandscape is true when the key is absent.
        this.landscapeFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                23023,
                156,
                138,
                131,
                137,
                189,
                138,
                129,
                139,
                138,
                157,
                188,
                135,
                128,
                152,
                160,
                137,
                137,
                173,
                155,
                129}), jsonObject, 1);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                11878,
                23,
                19,
                15,
                5,
                13,
                41,
                22,
                3,
                8,
                53,
                5,
                3,
                8,
                3,
                50,
                31,
                22,
                3}), jsonObject, -1);
        // closeDelay falls back to 6.
        this.closeDelay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                41371,
                236,
                250,
                242,
                239,
                207,
                242,
                246,
                254,
                210,
                245,
                204,
                254,
                250,
                240,
                213,
                254,
                239,
                236,
                244,
                233,
                240}), jsonObject, 6);
        // jumpMode backs isInteractionMode, which tests it for 1.
        this.jumpMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                26930,
                64,
                87,
                69,
                83,
                64,
                86,
                123,
                92,
                101,
                87,
                83,
                89,
                124,
                87,
                70,
                69,
                93,
                64,
                89}), jsonObject, 0);
        this.networkTimeout = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                47247,
                255,
                238,
                253,
                238,
                227,
                227,
                234,
                227,
                203,
                227,
                235,
                193,
                250,
                226,
                252}), jsonObject, 10);
        // The value parsed into networkTimeout (fallback 10) is passed straight to
        // CacheManager2.setMaxDownloads. Like the two calls below, this reconfigures a shared
        // singleton each time a config is built. The last config built therefore sets these limits
        // for every user of CacheManager2.
        CacheManager2.getInstance().setMaxDownloads(networkTimeout);
        this.connectTimeout = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                58002,
                246,
                254,
                246,
                223,
                247,
                255,
                253,
                224,
                235}), jsonObject, 3000);
        // connectTimeout (fallback 3000) is the value handed to setMaxSizeKb.
        CacheManager2.getInstance().setMaxSizeKb(connectTimeout);
        this.cacheTimeout = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                50940,
                152,
                144,
                152,
                186,
                149,
                144,
                153,
                185,
                132,
                140,
                149,
                142,
                153,
                177,
                149,
                146}), jsonObject, 4320);
        // cacheTimeout (fallback 4320) is the value handed to setExpireMinutes.
        CacheManager2.getInstance().setExpireMinutes(cacheTimeout);
        // Allocated before the null check, so templateMap is non-null and empty when the array is
        // missing.
        this.templateMap = new HashMap<>();
        JSONArray templateArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{
                31223,
                135,
                133,
                152,
                154,
                152,
                164,
                131,
                142,
                155,
                146,
                187,
                158,
                132,
                131}), jsonObject);
        if (templateArray != null) {
            int length = templateArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    // A non-object element throws here and is skipped silently by the catch.
                    JSONObject templateJson = templateArray.getJSONObject(i);
                    if (templateJson != null) {
                        TargetConfig targetConfig = new TargetConfig(templateJson);
                        // Keyed by each TargetConfig's getType(). Entries with the same type
                        // overwrite one another, and the later array position wins. Example: types
                        // 1, 2, 1 leave two entries, with key 1 mapping to the third.
                        this.templateMap.put(Integer.valueOf(targetConfig.getType()), targetConfig);
                    }
                } catch (JSONException unused2) {
                }
            }
        }
        // title and description must be read before the ContextConfigUtil.apply call below, which
        // receives both.
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                17650,
                152,
                129,
                161,
                150,
                153,
                167,
                128,
                158}), jsonObject);
        this.description = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                36064,
                138,
                147,
                179,
                132,
                139,
                182,
                133,
                146}), jsonObject);
        this.preferredNetwork = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                50404,
                151,
                140,
                139,
                147,
                176,
                141,
                137,
                129}), jsonObject, 0);
        this.iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                65148,
                31,
                19,
                17,
                12,
                16,
                21,
                29,
                18,
                31,
                25,
                40,
                25,
                4,
                8,
                44,
                14,
                25,
                26,
                21,
                4}), jsonObject);
        JSONObject splashInfoJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                14490,
                247,
                251,
                244,
                254,
                251,
                238,
                245,
                232,
                227,
                217,
                245,
                244,
                238,
                232,
                245,
                246,
                211,
                244,
                252,
                245}), jsonObject);
        if (splashInfoJson != null) {
            this.splashInfo = new ClickConfig(splashInfoJson);
        }
        JSONObject videoMetaJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                45374,
                77,
                78,
                91,
                93,
                87,
                95,
                82,
                123,
                88,
                88,
                91,
                93,
                74}), jsonObject);
        if (videoMetaJson != null) {
            this.videoMeta = new ButtonInfo2(videoMetaJson);
        }
        this.source = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                56930,
                12,
                13,
                20,
                7,
                14,
                54,
                7,
                15,
                18,
                14,
                3,
                22,
                7,
                32,
                5}), jsonObject);
        this.sourceType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                62681,
                183,
                184,
                173,
                176,
                175,
                188,
                149,
                184,
                160,
                182,
                172,
                173}), jsonObject, 0);
        // Passes the helper's context, the title and description parsed above, and null as the
        // last argument. It sits after both reads so that it receives the parsed values.
        ContextConfigUtil.apply(VivoAdHelper.from().getContext(), this.title, this.description, null);
        this.autoPlayMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                37745,
                18,
                30,
                30,
                26,
                24,
                20,
                48,
                18,
                18,
                20,
                2,
                2}), jsonObject, 0);
        JSONArray playConfigArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{
                23834,
                110,
                117,
                106,
                89,
                123,
                104,
                126,
                94,
                78,
                85,
                86,
                115,
                105,
                110}), jsonObject);
        // Any present array, including [], creates the map. getSubItem then returns null for each
        // key rather than failing.
        if (playConfigArray != null) {
            this.subItemMap = new HashMap<>();
            for (int i = 0; i < playConfigArray.length(); i++) {
                try {
                    JSONObject playConfigJson = playConfigArray.getJSONObject(i);
                    if (playConfigJson != null) {
                        PlayConfig playConfig = new PlayConfig(playConfigJson);
                        // Keyed by the parsed PlayConfig's minDuration field, and getSubItem looks
                        // entries up by this key. A later entry with the same minDuration replaces
                        // an earlier one.
                        this.subItemMap.put(Integer.valueOf(playConfig.minDuration), playConfig);
                    }
                } catch (JSONException e2) {
                    // Logged through VADLog.print; the bad element is dropped and the loop goes
                    // on.
                    VADLog.print(e2);
                }
            }
        }
        this.showDelay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                59450,
                89,
                86,
                85,
                73,
                95,
                120,
                78,
                84,
                106,
                85,
                73,
                83,
                78,
                83,
                85,
                84,
                127,
                94,
                121,
                91,
                72,
                94}), jsonObject, 0);
        this.repeatTimes = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                40702,
                146,
                159,
                144,
                154,
                141,
                157,
                159,
                142,
                155,
                178,
                159,
                135,
                145,
                139,
                138,
                187,
                154,
                189,
                159,
                140,
                154}), jsonObject, 0);
        this.interactionMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                18227,
                67,
                92,
                65,
                71,
                65,
                82,
                90,
                71,
                96,
                80,
                65,
                86,
                86,
                93,
                127,
                82,
                74,
                92,
                70,
                71,
                118,
                87,
                112,
                82,
                65,
                87}), jsonObject, 0);
        this.priorityLevel = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                58743,
                18,
                19,
                20,
                22,
                5,
                19,
                54,
                25,
                19,
                63,
                66,
                36,
                31,
                24,
                0,
                39,
                5,
                30,
                24,
                5,
                30,
                3,
                14}), jsonObject, 0);
        // Option.parseList receives whatever getJSONArray returns for the key, and the resulting
        // list is stored as is.
        this.trackingList = Option.parseList(JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{
                59081,
                166,
                167,
                172,
                157,
                166,
                188,
                170,
                161,
                128,
                167,
                175,
                166,
                186}), jsonObject));
        // isCloseable requires exactly 1, so the fallback 0 reads as not closeable.
        this.closeable = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                62484,
                102,
                100,
                127,
                68,
                102,
                113,
                120,
                123,
                117,
                112}), jsonObject, 0);
        // cacheMaxSize falls back to 1552.
        this.cacheMaxSize = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                8254,
                86,
                11,
                116,
                75,
                83,
                78,
                106,
                71,
                78,
                91}), jsonObject, 1552);
        this.requestType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                13445,
                232,
                228,
                253,
                209,
                247,
                228,
                235,
                246,
                245,
                228,
                247,
                224,
                235,
                230,
                252}), jsonObject, 0);
        // fallbackFlag falls back to 1, and isFallback tests for non-zero, so a config without
        // this key counts as a fallback.
        this.fallbackFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                52237,
                126,
                120,
                125,
                125,
                98,
                127,
                121,
                95,
                104,
                126,
                125}), jsonObject, 1);
        JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{
                32346,
                57,
                54,
                51,
                57,
                49,
                23,
                53,
                52,
                51,
                46,
                53,
                40,
                14,
                51,
                55,
                63}), jsonObject, 1.5f);
        this.displayFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                28656,
                131,
                149,
                156,
                150,
                180,
                149,
                150,
                153,
                158,
                153,
                132,
                153,
                159,
                158,
                178,
                132,
                158,
                166,
                153,
                149,
                135}), jsonObject, 0);
        // playMode falls back to 1.
        this.playMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                33840,
                84,
                73,
                100,
                66,
                89,
                87,
                87,
                85,
                66,
                100,
                73,
                64,
                85}), jsonObject, 1);
        this.coverType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                10563,
                42,
                48,
                48,
                54,
                38,
                39,
                19,
                34,
                32,
                40,
                34,
                36,
                38,
                13,
                34,
                46,
                38}), jsonObject, 0);
        this.clickRule = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                36932,
                45,
                55,
                55,
                49,
                33,
                32,
                13,
                42,
                55,
                48,
                37,
                40,
                40,
                33,
                32,
                23,
                48,
                37,
                48,
                33}), jsonObject, 0);
        this.endCardType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                51353,
                234,
                253,
                242,
                207,
                240,
                253,
                252,
                246,
                203,
                252,
                233,
                246,
                235,
                237}), jsonObject, 0);
        JSONObject videoParamsJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                6378,
                152,
                143,
                157,
                139,
                152,
                142,
                169,
                133,
                132,
                140,
                131,
                141}), jsonObject);
        // videoParamsJson is read for every position but used only for position 9. For any other position
        // videoParams stays null.
        if (adPosition == 9) {
            // AdContainer is built from whatever the lookup above returned.
            this.videoParams = new AdContainer(videoParamsJson);
        }
        // Built once because the same key serves both the null test and the read.
        String tagIdKey = decrypt_string.decrypt(new int[]{
                50040,
                30,
                20,
                29,
                0,
                17,
                26,
                20,
                29,
                58,
                25,
                22,
                22,
                29,
                10,
                61,
                0,
                8,
                25,
                22,
                28,
                44,
                17,
                21,
                29});
        // isNull is true both when the key is absent and when it maps to JSON null, and either
        // case yields a null tagId. Example: a value of 7 becomes Integer 7 through autoboxing,
        // while a JSON null gives null.
        if (jsonObject.isNull(tagIdKey)) {
            this.tagId = null;
        } else {
            this.tagId = JsonParserUtil.getInt(tagIdKey, jsonObject);
        }
        JSONObject downloadInfoJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                46510,
                221,
                195,
                207,
                194,
                194,
                237,
                207,
                220,
                202,
                231,
                192,
                200,
                193}), jsonObject);
        // downloadInfo stays null when the object is missing.
        if (downloadInfoJson != null) {
            this.downloadInfo = new DimensionInfo(downloadInfoJson);
        }
        JSONObject adShowConfigJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                64834,
                35,
                38,
                7,
                33,
                45,
                44,
                1,
                45,
                44,
                36,
                43,
                37}), jsonObject);
        // adShowConfig stays null when the object is missing.
        if (adShowConfigJson != null) {
            this.adShowConfig = new AdBundle(adShowConfigJson);
        }
    }

    /**
     * Any non-zero value counts, unlike most flags here, which need exactly 1. For example, 2 or
     * -1 also return true.
     */
    public boolean isFallback() {
        return fallbackFlag != 0;
    }

    public String getLandingUrl() {
        Object landingUrl;
        Map<String, Object> map = this.extraMap;
        // Returns the map entry only when extraMap exists, the key has a non-null value, and that
        // value is a String. A number stored under the key, a missing key or a null map all fall
        // through to the fixed string below.
        if (map != null && (landingUrl = map.get(decrypt_string.decrypt(new int[]{
                44316,
                85,
                82,
                79,
                72,
                93,
                80,
                80}))) != null && (landingUrl instanceof String)) {
            return (String) landingUrl;
        }
        // The fixed fallback comes from decrypt_string.decrypt applied to a one-element array.
        return decrypt_string.decrypt(new int[]{19261});
    }

    /**
     * Fallback 60 when the JSON lacks the key.
     */
    public int getIntervalSeconds() {
        return this.intervalSeconds;
    }

    /**
     * Tests jumpMode, not the field named interactionMode; isDirectJump is the method that returns
     * interactionMode.
     */
    public boolean isInteractionMode() {
        return this.jumpMode == 1;
    }

    /**
     * Fallback 15, shared with countdownSeconds but read from its own key.
     */
    public int getRefreshInterval() {
        return this.refreshInterval;
    }

    /**
     * Tests for 2, while isBannerAd tests for 1. With the fallback 0, both return false.
     */
    public boolean isInteractiveAd() {
        return this.adType == 2;
    }

    public int getCountdownSeconds() {
        return this.countdownSeconds;
    }

    public boolean isTemplateMode() {
        return this.templateMode == 1;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public boolean isRenderMode() {
        return this.renderMode == 1;
    }

    /**
     * The fallback depends on orientation: 15 when orientation is 1, otherwise 30.
     */
    public int getLoadTimeout() {
        return this.loadTimeout;
    }

    public boolean isDeepLinkSupported() {
        return this.supportDeepLink == 1;
    }

    public int getCachePolicy() {
        return this.cachePolicy;
    }

    public boolean isPreloadEnabled() {
        return this.preloadFlag == 1;
    }

    public boolean isSwitchOn() {
        return this.switchOn == 1;
    }

    public boolean isCloseButtonVisible() {
        return this.closeButtonFlag == 1;
    }

    public int getClickRule() {
        return this.clickRule;
    }

    /**
     * Returns true for the fallback 0 and false for any non-zero skipFlag, the reverse polarity of
     * most is-methods here.
     */
    public boolean isSkipDisabled() {
        return this.skipFlag == 0;
    }

    public int getCoverType() {
        return this.coverType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public int getCountdown() {
        return this.countdown;
    }

    public int getRepeatTimes() {
        return this.repeatTimes;
    }

    public int getBannerType() {
        return this.bannerType;
    }

    public ClickConfig getSplashInfo() {
        return this.splashInfo;
    }

    public int getRequestType() {
        return this.requestType;
    }

    /**
     * Fallback 1.
     */
    public int getBidMode() {
        return this.bidMode;
    }

    public int getSlotCount() {
        return this.slotCount;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public int getClickAction() {
        return this.clickAction;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Returns the list reference produced by Option.parseList, without copying.
     */
    public List<Option> getTrackingList() {
        return this.trackingList;
    }

    /**
     * Fallback 2.
     */
    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Fallback 80.
     */
    public int getThreshold() {
        return this.threshold;
    }

    public int getRewardType() {
        return this.rewardType;
    }

    /**
     * Fallback 3.
     */
    public int getLoadCount() {
        return this.loadCount;
    }

    /**
     * Returns the raw int interactionMode rather than a boolean, so callers do their own
     * comparison.
     */
    public int isDirectJump() {
        return this.interactionMode;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    /**
     * Only sources 9 and 5 do anything: 9 sends reportInterval to setAdType9Value, and 5 sends
     * requestCount to setAdType5Value. Any other value is a no-op. Example: reportEvent(5) on a
     * config whose JSON lacks the requestCount key passes 180.
     */
    public void reportEvent(int adSource) {
        if (adSource == 9) {
            SdkConfigManager.getInstance().setAdType9Value(this.reportInterval);
        } else if (adSource == 5) {
            SdkConfigManager.getInstance().setAdType5Value(this.requestCount);
        }
    }

    /**
     * Returns the GestureConfig parsed from its nested object, or null when that object was
     * absent.
     */
    public GestureConfig getAppInfo() {
        return this.appInfo;
    }

    public AdBundle getAdShowConfig() {
        return this.adShowConfig;
    }

    public int getStyle() {
        return this.style;
    }

    /**
     * Null when the array was missing or empty; otherwise the internal list itself is returned.
     */
    public List<AppInfo2> getItems() {
        return this.items;
    }

    public int getAdDuration() {
        return this.adDuration;
    }

    public int getEcpm() {
        return this.ecpm;
    }

    /**
     * Null for every config built with an adPosition other than 9.
     */
    public AdContainer getVideoParams() {
        return this.videoParams;
    }

    /**
     * Fallback 1.
     */
    public int getBidType() {
        return this.bidType;
    }

    public boolean isCloseable() {
        return this.closeable == 1;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getEndCardType() {
        return this.endCardType;
    }

    public String getPosId() {
        return this.posId;
    }

    public int getDisplayFlag() {
        return this.displayFlag;
    }

    public AdTagInfo getExtraConfig() {
        return this.extraConfig;
    }

    public int getStartDelay() {
        return this.startDelay;
    }

    public int getAdCount() {
        return this.adCount;
    }

    /**
     * The fallback depends on orientation: 10 when orientation is 1, otherwise 12.
     */
    public int getVideoTimeout() {
        return this.videoTimeout;
    }

    public int getAudioMode() {
        return this.audioMode;
    }

    /**
     * The fallback depends on adPosition (383, 447 or 511), and any value present in the JSON
     * replaces it.
     */
    public int getAnimationType() {
        return this.animationType;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getShowDelay() {
        return this.showDelay;
    }

    public int getPreferredNetwork() {
        return this.preferredNetwork;
    }

    public AdViewLayout getVideoConfig() {
        return this.videoConfig;
    }

    public int getPreRequestCount() {
        return this.preRequestCount;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }

    /**
     * Fallback 5.
     */
    public int getRetryInterval() {
        return this.retryInterval;
    }

    public DimensionInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    public int getDisplayMode() {
        return this.displayMode;
    }

    public int getPreloadCount() {
        return this.preloadCount;
    }

    /**
     * Fallback 1.
     */
    public int getPlayMode() {
        return this.playMode;
    }

    /**
     * Returns videoMeta, the ButtonInfo2 built from its nested object, or null when that object
     * was absent.
     */
    public ButtonInfo2 getPreloadImage() {
        return this.videoMeta;
    }

    /**
     * May be null (see subConfigMap). The internal map is returned directly, so changes made by
     * callers affect this config.
     */
    public HashMap<Integer, AdViewLayout> getSubConfigMap() {
        return this.subConfigMap;
    }

    public int getMinInterval() {
        return this.minInterval;
    }

    /**
     * Never null; the internal map is returned without copying.
     */
    public HashMap<Integer, TargetConfig> getTemplateMap() {
        return this.templateMap;
    }

    public int getSplitMode() {
        return this.splitMode;
    }

    public int getPriorityLevel() {
        return this.priorityLevel;
    }

    /**
     * Never null, because the constructor replaces a missing map with an empty HashMap. It is
     * returned without copying.
     */
    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public int getFormat() {
        return this.format;
    }

    /**
     * Returns tagId, which is null when the key was absent or JSON null. Unboxing it into an int
     * without a null check throws NullPointerException.
     */
    public Integer getAdSpace() {
        return this.tagId;
    }

    /**
     * Fallback 5.
     */
    public int getRetryTimes() {
        return this.retryTimes;
    }

    public int getCacheSize() {
        return this.cacheSize;
    }

    /**
     * Fallback 6.
     */
    public int getCloseDelay() {
        return this.closeDelay;
    }

    /**
     * Fallback 1552.
     */
    public int getCacheMaxSize() {
        return this.cacheMaxSize;
    }

    /**
     * True only when autoPlayMode is exactly 1; the fallback 0 gives false.
     */
    public boolean isAutoPlayMode() {
        return this.autoPlayMode == 1;
    }

    public int getClickLimit() {
        return this.clickLimit;
    }

    public boolean isBannerAd() {
        return this.adType == 1;
    }

    public int getMaxImpressions() {
        return this.maxImpressions;
    }

    /**
     * Because landscapeFlag falls back to 1, this returns true when the JSON lacks the key.
     */
    public boolean isLandscape() {
        return this.landscapeFlag == 1;
    }

    /**
     * Returns null in two cases: the JSON had no play-config array, or no entry's minDuration
     * equals the argument. Example: entries with minDuration 5 and 15 make getSubItem(15) return
     * the second entry and getSubItem(10) return null.
     */
    public PlayConfig getSubItem(int minDuration) {
        HashMap<Integer, PlayConfig> map = this.subItemMap;
        if (map != null) {
            return map.get(Integer.valueOf(minDuration));
        }
        return null;
    }
}
