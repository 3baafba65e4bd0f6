/*
 * Builds an ad request: fillRequestParams writes flat fields onto an HttpRequest plus a JSON body
 * that buildRequestBody wraps around buildDeviceInfo's device object, which the put* helpers,
 * buildAppInfo, buildUserData and computeChecksum fill in. Key names come from
 * decrypt_string.decrypt, and optional fields depend on plugin settings or on the ad type code
 * held by getExpireTime. Shared static state is a sampling Random, a lazily filled user-data
 * length map and a set of keys whose rejection goes unlogged. Order matters: any muting is set
 * before the body is built, and putPositionInfo strips header entries before putExtraParams
 * serialises them.
 */
package com.qq.e.comm.plugin.reporting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.install.InstallPermissionChecker;
import com.qq.e.comm.plugin.cache6.CacheUtil;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.feature.FeatureChecker;
import com.qq.e.comm.plugin.identity.cache.DeviceInfoProvider;
import com.qq.e.comm.plugin.identity.provider.DeviceIdProvider;
import com.qq.e.comm.plugin.identity.provider.IdentifierProvider;
import com.qq.e.comm.plugin.identity.provider.SensitiveInfoProvider;
import com.qq.e.comm.plugin.f.ConfigManager;
import com.qq.e.comm.plugin.f.ReportManager;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.device.AdSession;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.ads.comm.plugin.util.AdFlagHelper;
import com.qq.ads.comm.plugin.util.AdModeConfig;
import com.qq.ads.comm.plugin.util.AppVersionUtil;
import com.qq.ads.comm.plugin.util.ClassCompat;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil2;
import com.qq.ads.comm.plugin.util.ExternalStorageUtil;
import com.qq.ads.comm.plugin.util.InstalledAppsResolver;
import com.qq.ads.comm.plugin.util.JsonUtil;
import com.qq.ads.comm.plugin.util.JsonUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.OrientationUtil;
import com.qq.ads.comm.plugin.util.SdkVersionGate;
import com.qq.e.comm.plugin.util.probe.PositionManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

/**
 * All members are static. The mutable state shared across calls is the three fields below, plus
 * the AdRequestParams object, which is changed in place by setMuted, setConfig and the removal of
 * header entries.
 */
public class RequestBuilder {

    /**
     * Seeded once from the clock when the class loads, and read only by isSampled to decide
     * whether app info is attached.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * Maximum value length for each user-data key. It is filled from a setting the first time
     * buildUserData sees extra user data while the map is empty, and it is not reloaded once it
     * holds any entry.
     */
    private static final Map<String, Integer> userDataLengths = new ConcurrentHashMap<>();
    /**
     * Keys whose values buildUserData may drop without writing an error log; the static block
     * below is the only code that adds to it.
     */
    private static final Set<String> silentKeys = new CopyOnWriteArraySet<>();

    static {
        // Registers the only silent key at class load, before any buildUserData call can read the
        // set.
        silentKeys.add(decrypt_string.decrypt(new int[]{
                3772,
                207,
                212,
                221,
                215,
                221,
                222,
                208,
                217
        }));
    }

    /**
     * Maps a visible area to a size class for splash ads only. Every other type falls through to
     * null, and a null type throws NullPointerException at the switch.
     */
    public static AdRequestInfo resolveSizeType(AdType type, int visibleArea) {
        switch (type) {
            case SPLASH:
                // The comparison is strictly less-than, so 319 gives NARROW while 320 and above
                // give WIDE.
                return visibleArea < 320 ? AdRequestInfo.NARROW : AdRequestInfo.WIDE;
        }
        return null;
    }

    /**
     * Derives a short fingerprint of the request by concatenating six fields read from the
     * already-filled device JSON plus the placement id, then hashing the result with CRC32. It
     * must run after those fields are set, because a missing key contributes empty text
     * (optString) or 0 (optInt) and silently changes the hash.
     */
    private static String computeChecksum(JSONObject requestJson, AdRequestParams params) {
        // Values are joined with no separator, so different splits of the same characters, such as
        // "ab" + "c" and "a" + "bc", produce the same checksum.
        String raw = new StringBuilder()
                .append(requestJson.optString(decrypt_string.decrypt(new int[]{
                        51053,
                        30,
                        9,
                        6,
                        27,
                        8,
                        31
                })))
                .append(requestJson.optString(decrypt_string.decrypt(new int[]{
                        26672,
                        83,
                        111,
                        95,
                        67
                })))
                .append(requestJson.optString(decrypt_string.decrypt(new int[]{
                        44559,
                        98,
                        122,
                        102,
                        107,
                        123,
                        118,
                        127,
                        106
                })))
                .append(requestJson.optString(decrypt_string.decrypt(new int[]{
                        25448,
                        5,
                        29,
                        1,
                        12
                })))
                .append(requestJson.optString(decrypt_string.decrypt(new int[]{
                        15443,
                        48,
                        12,
                        35,
                        56,
                        52,
                        61,
                        50,
                        62,
                        54
                })))
                .append(requestJson.optInt(decrypt_string.decrypt(new int[]{
                        65107,
                        35,
                        60,
                        32,
                        39,
                        42,
                        35,
                        54
                })))
                .append(params.getPlacementId())
                .toString();
        CRC32 crc32 = new CRC32();
        // The hash covers the bytes in Charsets.charset, so the same text under another charset
        // can hash differently.
        crc32.update(raw.getBytes(Charsets.charset));
        // Long.toHexString gives lowercase hex without leading zeros, so a CRC of 0x00ABCDEF
        // becomes "abcdef", six digits rather than eight. The value is never negative, because
        // CRC32 returns an unsigned 32-bit number held in a long.
        String hex = Long.toHexString(crc32.getValue());
        // The constant prefix goes in front of the hex digits, and buildDeviceInfo stores the
        // result under its own key.
        return decrypt_string.decrypt(new int[]{
                50310,
                182,
                182,
                182,
                183
        }) + hex;
    }

    /**
     * Entry point: appends the flat request parameters to target, builds and attaches the JSON
     * body, and returns target.getParams(). It changes params (the muted flag, header entries and,
     * for fullscreen interstitials, the ad type), so reusing one params object for a second call
     * can produce a different request. A JSONException from the body builders propagates to the
     * caller.
     */
    public static Map<String, String> fillRequestParams(HttpRequest target, PluginManager pluginManager, AdRequestParams params) throws JSONException {
        // Priority and width are always sent as decimal text, including values of 0 or below.
        String priority = String.valueOf(params.getPriority());
        target.addParam(decrypt_string.decrypt(new int[]{
                31008,
                65,
                68,
                80,
                79,
                83,
                67,
                79,
                85,
                78,
                84
        }), priority);
        String width = String.valueOf(params.getWidth());
        target.addParam(decrypt_string.decrypt(new int[]{
                40211,
                112,
                124,
                102,
                125,
                103
        }), width);
        // Placement ids that pass SdkVersionGate.isValidKeyLength go under one parameter name and
        // all others under a different one, so exactly one of the two is present.
        if (SdkVersionGate.isValidKeyLength(params.getPlacementId())) {
            String pid = params.getPlacementId();
            target.addParam(decrypt_string.decrypt(new int[]{
                    36851,
                    158,
                    131,
                    156,
                    128,
                    154,
                    151
            }), pid);
            // Setting muted here is what makes getTemplateType return 2 when buildRequestBody runs
            // further down. If this line moved after that call, the template type and ad list
            // fields would be dropped from the body.
            params.setMuted(true);
            // When the gate reports no support, a stat event with code 1450000 and the placement
            // id is reported, but the request is still built as normal.
            if (!SdkVersionGate.isSupported()) {
                StatReporter.report(1450000, new ReportParams().setPlacementId(params.getPlacementId()), 0, null);
            }
        } else {
            String pid = params.getPlacementId();
            target.addParam(decrypt_string.decrypt(new int[]{
                    43946,
                    218,
                    197,
                    217,
                    195,
                    206
            }), pid);
        }
        // The exposure setting goes to addParam without any emptiness check.
        String exposureSetting = ExposureManager.getInstance().getExposureSetting(params.getPlacementId());
        target.addParam(decrypt_string.decrypt(new int[]{
                21582,
                35,
                59,
                17,
                62
        }), exposureSetting);
        // A non-empty title adds two parameters, the title itself and a fixed name/value pair; an
        // empty or null title adds neither.
        if (!TextUtils.isEmpty(params.getTitle())) {
            String errorCode = params.getTitle();
            target.addParam(decrypt_string.decrypt(new int[]{
                    23678,
                    10,
                    17,
                    21,
                    27,
                    16
            }), errorCode);
            target.addParam(decrypt_string.decrypt(new int[]{
                    31650,
                    209,
                    192,
                    214
            }), decrypt_string.decrypt(new int[]{
                    18051,
                    177
            }));
        }

        // getExpireTime is compared with AdType values throughout this class, so it holds the ad
        // type code. Splash requests get one flag, native requests get a flag plus offset and
        // limit, and other types get none of these.
        int expireTime = params.getExpireTime();
        // Shared value reused for several flag parameters below.
        String one = decrypt_string.decrypt(new int[]{
                27986,
                99
        });
        if (expireTime == AdType.SPLASH.value()) {
            target.addParam(decrypt_string.decrypt(new int[]{
                    43103,
                    44,
                    47,
                    44,
                    62
            }), one);
        } else if (expireTime == AdType.NATIVE.value()) {
            // Native requests send String.valueOf(1), which is "1", followed by the offset and
            // limit as decimal text.
            String onex = String.valueOf(1);
            target.addParam(decrypt_string.decrypt(new int[]{
                    42519,
                    99,
                    114,
                    122,
                    103,
                    123,
                    118,
                    99,
                    114,
                    72,
                    116,
                    120,
                    98,
                    121,
                    99
            }), onex);
            String offset = String.valueOf(params.getOffset());
            target.addParam(decrypt_string.decrypt(new int[]{
                    13577,
                    104,
                    106,
                    125,
                    124,
                    104,
                    101,
                    86,
                    126,
                    96,
                    109,
                    125,
                    97
            }), offset);
            String limit = String.valueOf(params.getLimit());
            target.addParam(decrypt_string.decrypt(new int[]{
                    2154,
                    11,
                    9,
                    30,
                    31,
                    11,
                    6,
                    53,
                    2,
                    15,
                    3,
                    13,
                    2,
                    30
            }), limit);
        }

        int duration = params.getDuration();
        int cacheSize = params.getCacheSize();
        // Both values must be positive for either one to be sent; a duration of 30 with a cache
        // size of 0 sends neither.
        if (duration > 0 && cacheSize > 0) {
            String durationStr = String.valueOf(duration);
            target.addParam(decrypt_string.decrypt(new int[]{
                    54852,
                    52,
                    43,
                    55,
                    51
            }), durationStr);
            String cacheSizeStr = String.valueOf(cacheSize);
            target.addParam(decrypt_string.decrypt(new int[]{
                    6236,
                    44,
                    51,
                    47,
                    52
            }), cacheSizeStr);
        }

        int height = params.getHeight();
        // Height is sent only when positive; a height of 0 leaves the parameter out.
        if (height > 0) {
            String heightStr = String.valueOf(params.getHeight());
            target.addParam(decrypt_string.decrypt(new int[]{
                    63177,
                    173,
                    168,
                    189,
                    168,
                    189,
                    176,
                    185,
                    172
            }), heightStr);
        }

        // The null check comes first because getLoginType may return null, and a value of 0 or
        // below counts as unset.
        if (params.getLoginType() != null && params.getLoginType().getValue() > 0) {
            String loginType = String.valueOf(params.getLoginType().getValue());
            target.addParam(decrypt_string.decrypt(new int[]{
                    3834,
                    150,
                    149,
                    157,
                    147,
                    148,
                    165,
                    142,
                    131,
                    138,
                    159
            }), loginType);
        }

        // Token, nonce and subtitle each follow the same rule: each is sent verbatim only when it
        // is non-null and non-empty.
        if (!TextUtils.isEmpty(params.getToken())) {
            String token = params.getToken();
            target.addParam(decrypt_string.decrypt(new int[]{
                    62814,
                    50,
                    49,
                    57,
                    55,
                    48,
                    1,
                    63,
                    46,
                    46,
                    55,
                    58
            }), token);
        }

        if (!TextUtils.isEmpty(params.getNonce())) {
            String nonce = params.getNonce();
            target.addParam(decrypt_string.decrypt(new int[]{
                    41421,
                    161,
                    162,
                    170,
                    164,
                    163,
                    146,
                    162,
                    189,
                    168,
                    163,
                    164,
                    169
            }), nonce);
        }

        if (!TextUtils.isEmpty(params.getSubtitle())) {
            String adList = params.getSubtitle();
            target.addParam(decrypt_string.decrypt(new int[]{
                    33475,
                    182,
                    170,
                    173
            }), adList);
        }
        // This setting is read with a default of 0, so the extra flag below is sent only when the
        // setting is explicitly 1.
        int isLocalConfig = pluginManager.getPluginSettings().getInt(decrypt_string.decrypt(new int[]{
                57715,
                21,
                31,
                28,
                4,
                44,
                16,
                28,
                29,
                7,
                1,
                28,
                31
        }), 0);
        if (isLocalConfig == 1) {
            target.addParam(decrypt_string.decrypt(new int[]{
                    58709,
                    51,
                    54
            }), one);
        }

        // This one string serves both as the setting name and as the parameter name.
        String appKey = decrypt_string.decrypt(new int[]{
                25267,
                192,
                198,
                195,
                195,
                220,
                193,
                199,
                236,
                219,
                199,
                199,
                195,
                192
        });
        // The default is 1, so the flag is sent unless the setting is present with another value.
        if (pluginManager.getPluginSettings().getInt(appKey, 1) == 1) {
            target.addParam(appKey, one);
        }
        // Builds the whole nested JSON body (device info, request id and ctx) and sends it as one
        // string parameter. It must come after setMuted above and before putExtraParams, because
        // putPositionInfo, reached from here, removes entries from params.getHeaders().
        String appInfo = buildRequestBody(pluginManager, target, params).toString();
        target.addParam(decrypt_string.decrypt(new int[]{
                37346,
                135,
                154,
                150
        }), appInfo);
        // Serialises params.getHeaders() after buildRequestBody has run. When putPositionInfo took
        // its non-direct branch, the three position-related header values therefore travel only
        // inside the body, not in this parameter.
        putExtraParams(target, params);
        // The category parameter is omitted when there are no keywords, because buildCategoryJson
        // then returns null.
        JSONObject categoryJson = buildCategoryJson(params);
        if (categoryJson != null) {
            String categoryStr = categoryJson.toString();
            target.addParam(decrypt_string.decrypt(new int[]{
                    17836,
                    195,
                    217,
                    216,
                    201,
                    222,
                    201,
                    212,
                    216
            }), categoryStr);
        }
        // A fresh Math.random() value in [0, 1) on each call, so two otherwise identical requests
        // differ in this parameter. This local named random shadows the static Random field, which
        // is not used here.
        String random = String.valueOf(Math.random());
        target.addParam(decrypt_string.decrypt(new int[]{
                52054,
                36
        }), random);
        // Sent only when ReportHelper holds a non-empty cached config.
        if (!TextUtils.isEmpty(ReportHelper.getCachedConfig())) {
            String cachedConfig = ReportHelper.getCachedConfig();
            target.addParam(decrypt_string.decrypt(new int[]{
                    2471,
                    203,
                    198,
                    212,
                    211,
                    248,
                    198,
                    195,
                    212
            }), cachedConfig);
        }
        return target.getParams();
    }

    //用一个json包含keyword信息
    private static JSONObject buildCategoryJson(AdRequestParams params) throws JSONException {
        // Returns null for a null or empty keyword list, so that fillRequestParams can skip the
        // parameter.
        if (params.getKeywords() == null || params.getKeywords().size() == 0) {
            return null;
        }
        JSONObject categoryJson = new JSONObject();
        // The keywords go in as one JSON array under a single key, in the collection's iteration
        // order.
        JSONArray truthfulKeywords = new JSONArray(params.getKeywords());
        categoryJson.put(decrypt_string.decrypt(new int[]{
                50804,
                23,
                21,
                0,
                17,
                19,
                27,
                6,
                13
        }), truthfulKeywords);
        return categoryJson;
    }

    /**
     * Collects app details cached in AppInfoHolder into a JSON object, which is attached only when
     * isSampled passes. Empty strings become null before each put, and org.json's put with a null
     * value removes the key, so empty fields are omitted rather than sent as empty text.
     */
    private static JSONObject buildAppInfo(PluginManager pluginManager) {
        JSONObject appInfo = new JSONObject();
        String packageName = AppInfoHolder.packageName;
        String versionCode = AppInfoHolder.versionCode;
        String appName = AppInfoHolder.appName;
        String installDate = AppInfoHolder.installDate;
        String sdkVersion = AppInfoHolder.sdkVersion;
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = null;
            }
            appInfo.put(decrypt_string.decrypt(new int[]{33069,79,95}), packageName);
            if (TextUtils.isEmpty(versionCode)) {
                versionCode = null;
            }
            appInfo.put(decrypt_string.decrypt(new int[]{42676,208,209}), versionCode);
            if (TextUtils.isEmpty(appName)) {
                appName = null;
            }
            appInfo.put(decrypt_string.decrypt(new int[]{31171,165,179}), appName);
            if (TextUtils.isEmpty(installDate)) {
                installDate = null;
            }
            appInfo.put(decrypt_string.decrypt(new int[]{16681,65,94}), installDate);
            if (TextUtils.isEmpty(sdkVersion)) {
                sdkVersion = null;
            }
            appInfo.put(decrypt_string.decrypt(new int[]{37132,124,126}), sdkVersion);
            // The extra field comes from AppInfoHolder.getExtra with the app context, and it skips
            // the empty-to-null step used for the other fields.
            appInfo.put(decrypt_string.decrypt(new int[]{1998,167,189,145,170}), AppInfoHolder.getExtra(pluginManager.getAppContext()));
        } catch (JSONException ignored) {
        }

        // If a JSONException is thrown, filling stops but the partly built object is still
        // returned.
        return appInfo;
    }

    /**
     * Wraps buildDeviceInfo's object under one key, adds the numeric request id when present, then
     * merges in params.getCtx() through JsonUtils.merge and returns that merged result.
     */
    private static JSONObject buildRequestBody(PluginManager pluginManager, HttpRequest target, AdRequestParams params) throws JSONException {
        JSONObject appInfo = new JSONObject();
        JSONObject deviceInfo = buildDeviceInfo(pluginManager, target, params);
        appInfo.put(decrypt_string.decrypt(new int[]{
                46536,
                186,
                173,
                185
        }), deviceInfo);
        if(!TextUtils.isEmpty(params.getRequestId())){
            // The request id is parsed as an int, so a non-numeric id such as "abc", or one above
            // 2147483647, throws NumberFormatException, which this method does not catch.
            int rid = Integer.parseInt(params.getRequestId());
            appInfo.put(decrypt_string.decrypt(new int[]{4168,33,38,45,48}),rid);
        }
        return JsonUtils.merge(appInfo, params.getCtx());
    }

    /**
     * Adds placement position data to deviceInfo. The DIRECT policy writes 1 under the position
     * key and asks PositionManager.checkPosition. Other policies use the last sent position and,
     * when a per-placement setting allows it, values passed in through the request headers. The
     * final position result is written only when its check passes.
     */
    private static void putPositionInfo(Context context, AdRequestParams requestParams, JSONObject deviceInfo) throws JSONException {
        LoadPolicy policy = requestParams.getPolicy();
        String positionKey = decrypt_string.decrypt(new int[]{
                46973,
                16,
                30,
                34,
                27
        });
        int hasPos;
        // For DIRECT, the ad type string is copied only when it is non-empty.
        if (policy == LoadPolicy.DIRECT) {
            if (!TextUtils.isEmpty(requestParams.getAdType())) {
                String adType = requestParams.getAdType();
                deviceInfo.put(decrypt_string.decrypt(new int[]{
                        34705,
                        252,
                        246,
                        225,
                        248
                }), adType);
            }
            deviceInfo.put(positionKey, 1);
            hasPos = PositionManager.getInstance().checkPosition(requestParams.getPlacementId(), context);
            // A negative result stops here, but 0 or more falls through and is written at the end;
            // for example, checkPosition returning 0 stores 0.
            if (hasPos < 0) return;
        } else {
            // A negative send position leaves the position key absent.
            int sendPosition = PositionManager.getInstance().getSendPosition(requestParams.getPlacementId());
            if (sendPosition >= 0) {
                deviceInfo.put(positionKey, sendPosition);
            }

            // Per-placement setting with a default of 1, so header values are used unless this
            // placement's setting is explicitly another value.
            boolean isManualUpdate = PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{
                                    47387,
                                    126,
                                    117,
                                    107,
                                    122,
                                    118,
                                    126,
                                    127,
                                    114
                            }),
                    requestParams.getPlacementId(), 1) == 1;
            Map<String, String> headers = requestParams.getHeaders();
            // With no headers the method returns early, and the final position field is not
            // written.
            if (headers == null || headers.size() <= 0) {
                return;
            }

            // The three entries are removed from the params' header map rather than just read,
            // even when isManualUpdate is false. putExtraParams later serialises the same map
            // without them.
            String appid = headers.remove(decrypt_string.decrypt(new int[]{
                    57216,
                    243,
                    244,
                    225,
                    201,
                    238
            }));
            String pos = headers.remove(decrypt_string.decrypt(new int[]{
                    53810,
                    95,
                    87,
                    97,
                    64,
                    81
            }));
            String lc = headers.remove(decrypt_string.decrypt(new int[]{
                    35845,
                    113,
                    109,
                    119,
                    104,
                    96,
                    108
            }));
            // Placements with the setting turned off return after the removal, so their header
            // values are discarded.
            if (!isManualUpdate) return;

            if (!TextUtils.isEmpty(pos)) {
                try {
                    // A non-numeric position header is ignored, which keeps any send position
                    // written above; a header of "7" overwrites it with 7.
                    deviceInfo.put(positionKey, Integer.valueOf(pos));
                } catch (Exception ignored) {
                }
            }

            if (!TextUtils.isEmpty(lc)) {
                // The value is written under the same key name as the header entry it came from.
                deviceInfo.put(decrypt_string.decrypt(new int[]{
                        35845,
                        113,
                        109,
                        119,
                        104,
                        96,
                        108
                }), lc);
            }

            hasPos = PositionManager.getInstance().checkAppPosition(appid);
            // Unlike the DIRECT branch, a result of 0 is also rejected here, so only positive app
            // position results are written.
            if (hasPos <= 0) return;
        }

        deviceInfo.put(decrypt_string.decrypt(new int[]{
                20834,
                15,
                1,
                61,
                17
        }), hasPos);
    }

    /**
     * Writes two values read from params through getRetryInterval and getSdkVersion. When the
     * second is positive but smaller than the first, an error is logged, the first is not written,
     * and the second is replaced by a setting whose default is 301. Otherwise each value is
     * written only if it is positive.
     */
    private static void putSizeInfo(AdRequestParams params, JSONObject deviceInfo) throws JSONException {
        int rtm = params.getRetryInterval();
        int watchDuration = params.getSdkVersion();
        // For example, first 500 and second 200 write only the replaced second value; first 100
        // and second 200 write both; first 100 and second 0 write only the first.
        if (watchDuration > 0 && watchDuration < rtm) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{
                    55226,
                    99448,
                    111306,
                    89092,
                    108756,
                    82595,
                    89173,
                    154,
                    150,
                    154,
                    215,
                    211,
                    212,
                    236,
                    211,
                    222,
                    223,
                    213,
                    254,
                    207,
                    200,
                    219,
                    206,
                    211,
                    213,
                    212,
                    104887,
                    87879,
                    102045,
                    104756,
                    215,
                    219,
                    194,
                    236,
                    211,
                    222,
                    223,
                    213,
                    254,
                    207,
                    200,
                    219,
                    206,
                    211,
                    213,
                    212
            }));
            // The replacement is written without a positivity check, so a stored 0 is sent as 0.
            watchDuration = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{
                    50633,
                    186,
                    172,
                    187,
                    191,
                    172,
                    187,
                    155,
                    172,
                    184,
                    188,
                    172,
                    186,
                    189,
                    132,
                    168,
                    177,
                    159,
                    160,
                    173,
                    172,
                    166,
                    141,
                    188,
                    187,
                    168,
                    189,
                    160,
                    166,
                    167
            }), 301);
        } else {
            if (rtm > 0) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{
                        1020,
                        145,
                        149,
                        146,
                        163,
                        152,
                        137,
                        142,
                        157,
                        136,
                        149,
                        147,
                        146
                }), rtm);
            }

            if (watchDuration <= 0) {
                return;
            }
        }

        deviceInfo.put(decrypt_string.decrypt(new int[]{
                21545,
                68,
                72,
                81,
                118,
                77,
                92,
                91,
                72,
                93,
                64,
                70,
                71
        }), watchDuration);
    }

    /**
     * Adds device identifiers to deviceInfo: the provider's device id and identifier, and a
     * device-id object merged from a per-placement setting and a global setting. When the id is
     * non-empty it also adds a flag and a copy of the id, and it adds native and sensitive info
     * when settings allow, both of which default to on.
     */
    private static void putDeviceIds(PluginManager pluginManager, JSONObject deviceInfo, AdRequestParams params) throws JSONException {
        String deviceId = DeviceIdProvider.getInstance().getDeviceId(pluginManager.getAppContext());
        Logger2.log(decrypt_string.decrypt(new int[]{
                10760,
                97,
                101,
                109,
                97,
                40,
                53,
                40,
                45,
                123
        }), new Object[]{deviceId});
        // putOpt skips the write when the key or value is null, so a missing id leaves the field
        // absent instead of throwing.
        deviceInfo.putOpt(DeviceIdProvider.getKey(), deviceId);
        deviceInfo.putOpt(IdentifierProvider.getKey(), IdentifierProvider.getIdentifier(pluginManager.getAppContext()));
        ConfigStore store = PluginManager.getInstance().getPluginSettings();

        // A null settings store skips the device-id object merge, but the steps after it still
        // run.
        if (store != null) {
            String key = params.getPlacementId();
            // The same setting name is read twice, once scoped to the placement id here and once
            // globally below, and each result is parsed separately.
            String deviceIds = store.getStringOrNull(decrypt_string.decrypt(new int[]{
                    31516,
                    121,
                    100,
                    67,
                    121,
                    100,
                    108,
                    67,
                    117,
                    114,
                    122,
                    115
            }), key);
            JSONObject singlePositionDeviceIdsObj = null;
            JSONObject generalDeviceIdsObj = null;
            JSONArray positionIdentifierIds = null;
            JSONArray generalDeviceIds = null;
            // Unparsable JSON is logged and treated as absent. A parsed object that lacks the
            // array yields a null array, which is passed to mergeArrays unchanged.
            if(!TextUtils.isEmpty(deviceIds)) {
                try {
                    singlePositionDeviceIdsObj = new JSONObject(deviceIds);
                    positionIdentifierIds = singlePositionDeviceIdsObj.optJSONArray(decrypt_string.decrypt(new int[]{
                                            27651,
                                            102,
                                            123,
                                            115,
                                            92,
                                            106,
                                            103
                            }));
                } catch (JSONException e) {
                    Logger2.log(e.getMessage(), e);
                }
            }
            String deviceIdsGlobal = store.getOptionalString(decrypt_string.decrypt(new int[]{
                    31516,
                    121,
                    100,
                    67,
                    121,
                    100,
                    108,
                    67,
                    117,
                    114,
                    122,
                    115
            }));
            if(!TextUtils.isEmpty(deviceIdsGlobal)) {
                try {
                    generalDeviceIdsObj = new JSONObject(deviceIdsGlobal);
                    generalDeviceIds = generalDeviceIdsObj.optJSONArray(decrypt_string.decrypt(new int[]{
                                            27651,
                                            102,
                                            123,
                                            115,
                                            92,
                                            106,
                                            103
                            }));
                } catch (JSONException e) {
                    Logger2.log(e.getMessage(), e);
                }
            }

            try {
                // When both objects exist, the global one is the base, and its array is replaced
                // by mergeArrays of the global and placement arrays if that result is non-null.
                // When only one object exists, it is sent unchanged, and when neither exists
                // nothing is written. Placement fields outside the array are lost when both exist.
                if (singlePositionDeviceIdsObj != null && generalDeviceIdsObj != null) {
                    JSONArray ja = JsonUtils.mergeArrays(generalDeviceIds, positionIdentifierIds);
                    if (ja != null) {
                        generalDeviceIdsObj.putOpt(decrypt_string.decrypt(new int[]{
                                27651,
                                102,
                                123,
                                115,
                                92,
                                106,
                                103
                        }), ja);
                    }
                    deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                            31516,
                            121,
                            100,
                            67,
                            121,
                            100,
                            108,
                            67,
                            117,
                            114,
                            122,
                            115
                    }), generalDeviceIdsObj);
                } else if (generalDeviceIdsObj == null) {
                    if (singlePositionDeviceIdsObj != null) {
                        deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                                31516,
                                121,
                                100,
                                67,
                                121,
                                100,
                                108,
                                67,
                                117,
                                114,
                                122,
                                115
                        }), singlePositionDeviceIdsObj);
                    }
                } else {
                    deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                            31516,
                            121,
                            100,
                            67,
                            121,
                            100,
                            108,
                            67,
                            117,
                            114,
                            122,
                            115
                    }), generalDeviceIdsObj);
                }
            } catch (JSONException e) {
                Logger2.log(e.getMessage(), e);
            }
        }

        // When the id is null or empty, neither the flag nor the second copy is written.
        if(!TextUtils.isEmpty(deviceId)) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    49242,
                    55,
                    47,
                    51,
                    62,
                    46,
                    35,
                    42,
                    63
            }), 1);
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    15430,
                    43,
                    51,
                    47,
                    34
            }), deviceId);
            Logger2.log(decrypt_string.decrypt(new int[]{
                    56791,
                    176,
                    179,
                    163,
                    136,
                    163,
                    182,
                    176,
                    136,
                    167
            }), decrypt_string.decrypt(new int[]{
                    17141,
                    135,
                    144,
                    132,
                    128,
                    144,
                    134,
                    129,
                    213,
                    152,
                    128,
                    156,
                    145,
                    221,
                    156,
                    152,
                    144,
                    156,
                    220,
                    213,
                    200,
                    213,
                    208,
                    134
            }), new Object[]{deviceId});
        }

        JsonUtil.fill(true, deviceInfo, decrypt_string.decrypt(new int[]{
                12200,
                135,
                204,
                193,
                219,
                216,
                196,
                201,
                209
        }));
        // Native info is fetched only while this setting is 1, which is also its value when unset.
        if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{
                                8397,
                                189,
                                161,
                                172,
                                164,
                                163,
                                132,
                                169,
                                190,
                                130,
                                163
                        }),
                1) == 1) {
            // getNativeInfo casts an external result to String. A null result is passed to put,
            // which then removes the key.
            String cpuHardwareInfo = getNativeInfo();
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    20406,
                    219,
                    143
            }), cpuHardwareInfo);
        }

        // This follows the same default-on pattern. The provider instance is cast to
        // DeviceInfoProvider to read its info, and putOpt drops a null result.
        if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{
                                54222,
                                175,
                                170,
                                189,
                                161,
                                160
                        }),
                1) == 1) {
            JSONObject sensitiveDeviceInfo = ((DeviceInfoProvider) SensitiveInfoProvider.getInstance()).getInfo();
            deviceInfo.putOpt(SensitiveInfoProvider.getKey(), sensitiveDeviceInfo);
        }
    }

    /**
     * Serialises the request headers through ReportPayload.sendPayload with the argument 1, and
     * sends the result only when it is non-empty. Headers already removed by putPositionInfo are
     * not included.
     */
    private static void putExtraParams(HttpRequest target, AdRequestParams params) {
        String extraHeaders = ReportPayload.sendPayload(params.getHeaders(), 1);
        if (!TextUtils.isEmpty(extraHeaders)) {
            target.addParam(decrypt_string.decrypt(new int[]{
                    8301,
                    9,
                    8,
                    27,
                    50,
                    8,
                    21,
                    25
            }), extraHeaders);
        }

    }

    /**
     * Adds carrier-related fields from the plugin's DeviceInfo. A non-empty operator name is
     * written on its own. Only when the name is empty and AdModeConfig.isModeOneOrTwo holds are
     * five build and access fields written instead.
     */
    private static void putNetworkInfo(JSONObject deviceInfo) throws JSONException {
        DeviceInfo val = PluginManager.getInstance().getPluginDirectory();
        String operator = val.getOperatorName();
        if (!TextUtils.isEmpty(operator)) {
            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                    61180,
                    159,
                    163,
                    139,
                    153,
                    158,
                    137,
                    157
            }), operator);
        } else {
            // The access type is raised to at least 1, so a reading of 0 or -2 is sent as "1",
            // while 3 is sent as "3".
            int validAccessType = val.getResourceInt();
            if (validAccessType <= 0) {
                validAccessType = 1;
            }

            if (AdModeConfig.isModeOneOrTwo()) {
                String sysVersion = val.getOsRelease();
                // putOpt leaves out any of these five values that is null.
                deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                        46977,
                        226,
                        222,
                        243,
                        228,
                        237,
                        228,
                        224,
                        242,
                        228
                }), sysVersion);
                String sysName = val.getCodename();
                deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                        39220,
                        87,
                        107,
                        87,
                        91,
                        80,
                        81,
                        90,
                        85,
                        89,
                        81
                }), sysName);
                String internalVersion = val.getBuildId();
                deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                        7413,
                        150,
                        170,
                        151,
                        128,
                        156,
                        153,
                        145,
                        156,
                        145
                }), internalVersion);
                String collectType = val.getGathererId();
                deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                        40613,
                        198,
                        250,
                        198,
                        205,
                        215,
                        202,
                        211,
                        192,
                        215
                }), collectType);
                String accessMode = String.valueOf(validAccessType);
                deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                        35471,
                        236,
                        208,
                        252,
                        248,
                        208,
                        252,
                        230,
                        245,
                        234
                }), accessMode);
            }
        }

    }

    /**
     * Treats the rate as parts per thousand. A rate of 1000 or more always passes, 250 passes
     * about one call in four, and 0 or less never passes, because nextDouble returns values in [0,
     * 1).
     */
    private static boolean isSampled(int sampleViewRate) {
        return random.nextDouble() < sampleViewRate * 0.001d;
    }

    /**
     * Returns 2 when isMuted() is true, otherwise -1; callers act only on values above 0.
     */
    private static int getTemplateType(AdRequestParams params) {
        // fillRequestParams sets muted for placement ids that pass
        // SdkVersionGate.isValidKeyLength, so those requests get 2 here.
        return params.isMuted() ? 2 : -1;
    }

    /**
     * The cast throws ClassCastException if the call returns anything other than a String or null.
     */
    private static String getNativeInfo() {
        return (String) gdtadv.getobjresult(354, 1);
    }

    /**
     * Fills the device object that buildRequestBody embeds. Identifier and ad-type fields come
     * first, followed by type-specific counters, fixed device and plugin fields, the ext JSON and
     * checksum, sampled app info, position data, optional flags from global settings and managers,
     * network and frequency data, filtered user data and edge analytics. A later put replaces an
     * earlier one with the same key, so the order of steps decides which value wins.
     */
    private static JSONObject buildDeviceInfo(PluginManager pluginManager, HttpRequest target, AdRequestParams params) throws JSONException {
        JSONObject deviceInfo = new JSONObject();
        putDeviceIds(pluginManager, deviceInfo, params);
        // Writes the scene and type codes for the ad type before the type-specific branch below
        // can change params.
        putAdTypeInfo(deviceInfo, params);
        int deviceCategory = pluginManager.getPluginDirectory().getDeviceCategory().getCode();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                32940,207,195,194,194
        }), deviceCategory);
        String networkType = NetworkUtils.getNetworkTypeString();
        if (!TextUtils.isEmpty(networkType)) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    32937,
                    202,
                    204,
                    197,
                    197,
                    246,
                    199,
                    200,
                    221,
                    192,
                    223,
                    204
            }), networkType);
        }

        int netType = pluginManager.getPluginDirectory().getNetworkType().getCode();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                31392,
                195,
                193,
                210,
                210,
                201,
                197,
                210
        }), netType);
        int adSceneFlag = AdFlagHelper.buildFlags(params);

        deviceInfo.put(decrypt_string.decrypt(new int[]{
                46129,
                66,
                68,
                65,
                65,
                94,
                67,
                69,
                110,
                87,
                84,
                80,
                69,
                68,
                67,
                84,
                66
        }), adSceneFlag);
        // Captured before the fullscreen branch below may change it; the checks after that branch
        // use the re-read value.
        int expireTime = params.getExpireTime();
        int templateType = getTemplateType(params);
        // Only positive template types are written, so requests that are not muted (which get -1)
        // omit both this key and the ad list below.
        if (templateType > 0) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    43510,
                    133,
                    131,
                    134,
                    134,
                    153,
                    132,
                    130,
                    169,
                    130,
                    134,
                    154,
                    196
            }), templateType);
        }

        JSONArray extInfo = params.getAdList();
        // The ad list is sent only together with a template type, and only when the list is
        // non-empty.
        if (templateType > 0 && !JsonUtils.isEmpty(extInfo)) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    62154,
                    190,
                    186,
                    166,
                    149,
                    163,
                    174,
                    185
            }), extInfo);
        }

        String key;
        // Reward video requests send stored counters and do not call putSizeInfo. All other types
        // write the shared key below and then call putSizeInfo.
        if (expireTime == AdType.REWARDVIDEOAD.value()) {
            ConfigStore store = PluginManager.getInstance().getPluginSettings();
            key = decrypt_string.decrypt(new int[]{
                    12909,
                    30,24,29,29,2,31,25,63,8,26,12,31,9,61,12,10,8
            });
            // A per-placement count with a default of 0, so an unknown placement sends 0.
            int rewardCntNum = store.getIntWithKey(key, params.getPlacementId(), 0);
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    65196,
                    223,217,220,220,195,222,216,243,222,201,219,205,222,200,243,220,205,203,201
            }), rewardCntNum);
            String key2 = decrypt_string.decrypt(new int[]{
                    58971,
                    40,
                    46,
                    43,
                    43,
                    52,
                    41,
                    47,
                    4,
                    58,
                    43,
                    43,
                    4,
                    55,
                    58,
                    53,
                    63,
                    50,
                    53,
                    60,
                    4,
                    43,
                    58,
                    60,
                    62
            });
            // The global count is written under key2, which is built from the same character array
            // as key in the else branch, so both branches fill the same field.
            int hasVideoNum = store.getInt(decrypt_string.decrypt(new int[]{
                    27558,
                    212,195,209,199,212,194,240,207,194,195,201,245,211,214,214,201,212,210,234,199,200,194,207,200,193,246,199,193,195
            }), 0);
            deviceInfo.put(key2, hasVideoNum);
            // Two per-placement values read from SettingsCache, with defaults of 301 and 0.
            int rewardCnt = SettingsCache.readInt(decrypt_string.decrypt(new int[]{
                    39648,
                    146,133,151,129,146,132,182,137,132,133,143,179,133,146,150,133,146,173,129,152,164,149,146,129,148,137,143,142
            }), params.getPlacementId(), 301);
            int rewardCntTs = SettingsCache.readInt(decrypt_string.decrypt(new int[]{
                    54124,
                    31,7,31,30,26,1,8
            }), params.getPlacementId(), 0);
            // The first value is written when positive. The second is written only when positive
            // and strictly below the first: 120 with 301 is sent, while 400 with 301 is not.
            if (rewardCnt > 0) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{
                        64669,
                        240,
                        252,
                        229,
                        194,
                        249,
                        232,
                        239,
                        252,
                        233,
                        244,
                        242,
                        243
                }), rewardCnt);
            }

            if (rewardCntTs > 0 && rewardCntTs < rewardCnt) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{
                        6010,
                        23,19,20,37,30,15,8,27,14,19,21,20
                }), rewardCntTs);
            }
        } else {
            key = decrypt_string.decrypt(new int[]{
                    58971,
                    40,
                    46,
                    43,
                    43,
                    52,
                    41,
                    47,
                    4,
                    58,
                    43,
                    43,
                    4,
                    55,
                    58,
                    53,
                    63,
                    50,
                    53,
                    60,
                    4,
                    43,
                    58,
                    60,
                    62
            });
            // Fullscreen interstitials send a count from a global setting (default 0) and are then
            // switched to UNIFIED_INTERSTITIAL on params. Other types send 1 under the same key.
            if (expireTime == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.value()) {
                int num = PluginManager.getInstance().getPluginSettings()
                        .getInt(decrypt_string.decrypt(new int[]{
                                64977,
                                184,191,165,180,163,162,165,184,165,184,176,189,151,164,189,189,130,178,163,180,180,191,130,164,161,161,190,163,165,157,176,191,181,184,191,182,129,176,182,180
                        }), 0);
                deviceInfo.put(key, num);
                // The type is re-read right after setConfig, so every check further down in this
                // method uses whatever getExpireTime now returns.
                params.setConfig(AdType.UNIFIED_INTERSTITIAL);
                expireTime = params.getExpireTime();
            } else {
                deviceInfo.put(key, 1);
            }

            // putSizeInfo runs for every type except reward video.
            putSizeInfo(params, deviceInfo);
        }

        // The plugin type string is copied only for types that isAllowedType accepts, and putOpt
        // drops it when the setting is unset.
        if (isAllowedType(expireTime)) {
            String plt = PluginManager.getInstance().getPluginSettings()
                    .getOptionalString(decrypt_string.decrypt(new int[]{
                            61010,
                            52,59,42,55,54,22,39,32,51,38,59,61,60,33
                    }));
            deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                    45755,
                    221,
                    210,
                    195,
                    222,
                    223,
                    228,
                    223,
                    206,
                    201,
                    218,
                    207,
                    210,
                    212,
                    213
            }), plt);
        }

        // A fixed name/value pair, sent on every request.
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                29684,
                151,171,155,135
        }), decrypt_string.decrypt(new int[]{
                27882,
                139,132,142,152,133,131,142
        }));
        String osVersion = Build.VERSION.RELEASE;
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                46264,
                219,231,215,203,206,221,202
        }), osVersion);
        // The plugin id and version here, and the session id further down, all come from
        // getPluginInfo.
        AdSession cachedDir = pluginManager.getPluginInfo();
        String pluginId = cachedDir.getPluginId();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                43787,
                104,84,123,96,108,101,106,102,110
        }), pluginId);
        String pluginVersion = cachedDir.getPluginVersion();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                15619,
                107,108,112,119,117,102,113
        }), pluginVersion);
        // Both this field and the splash-only model field further down read
        // getPluginDirectory().model.
        String deviceName = pluginManager.getPluginDirectory().model;
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                38058,
                201,245,206,207,220,195,201,207
        }), deviceName);
        int displayDensityInt = DensityUtil2.getDensity(pluginManager.getAppContext());
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                27035,
                248,196,255,254,237,242,248,254,239,226,235,254
        }), displayDensityInt);
        String manufacturer = Build.MANUFACTURER;
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                51623,
                196,248,202,193
        }), manufacturer);
        int orientation = OrientationUtil.getOrientation();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                6741,
                54,10,58,39,60
        }), orientation);
        Pair displayMetrics = DeviceStateUtil.getScreenSize();
        // Orders the two screen dimensions so the first key gets the smaller value and the second
        // key the larger, whatever the rotation: (2340, 1080) and (1080, 2340) both send 1080 then
        // 2340, and equal sides take the else branch. The raw Pair values are cast to Integer for
        // the comparison.
        if ((Integer) displayMetrics.first > (Integer) displayMetrics.second) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    63670,
                            213,233,193
            }), displayMetrics.second);
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    3603,
                            112,76,123
            }), displayMetrics.first);
        } else {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    63670,
                    213,
                    233,
                    193
            }), displayMetrics.first);
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    3603,
                    112,
                    76,
                    123
            }), displayMetrics.second);
        }

        String osEdition = DeviceUtil.getOsEdition();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                46692,
                23,0,15,18,1,22
        }), osEdition);
        // getUserId is written under this key even when null, in which case put removes the key.
        String countryCode = params.getUserId();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                33280,
                106,115,118,101,114
        }), countryCode);
        // Along with the 1 two lines down, and the later 1s and 2 near the end, this is a fixed
        // value written on every request.
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                38883,
                151,142,147,130,143,143,147,151
        }), true);
        // The ad type code as it stands at this point, after any fullscreen-to-interstitial
        // switch.
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                27281,
                225,254,226,229,232,225,244
        }), expireTime);
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                9052,
                56,57,57,44,3,48,53,50,55,3,42,57,46,47,53,51,50
        }), 1);
        // The available external storage size and the installed-apps string are written on every
        // request.
        long outRomSize = DeviceStateUtil.getAvailableExternalSize();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                54951,
                196,248,212,195,193,213,194,194
        }), outRomSize);
        String packageLists = InstalledAppsResolver.getInstalledAppsString();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                15090,
                145,173,159,147,128,153,151,134
        }), packageLists);
        String language = Locale.getDefault().getLanguage();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                23834,
                121,69,114,118
        }), language);
        // Interstitial requests, including fullscreen ones switched above, get a flag of 1; native
        // requests get a fixed string value instead.
        if (expireTime == AdType.UNIFIED_INTERSTITIAL.value()) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    50414,
                    135,128,130,135,128,139,177,136,155,130,130,177,157,141,156,139,139,128
            }), 1);
        } else if (expireTime == AdType.NATIVE.value()){
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    35461,
                    235,228,241,236,243,224,218,239,246,243,224,247
            }), decrypt_string.decrypt(new int[]{
                    14916,
                    117,106,117,106,116
            }));
        }

        // Any Throwable raised while reading the MAC address is logged and the field is skipped,
        // so the rest of the object is still built.
        try {
            String macAddress = DeviceUtil.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{
                        16082,
                        161,182,185,141,161,160,177
                }), macAddress);
            }
        } catch (Throwable t) {
            Logger2.log(decrypt_string.decrypt(new int[]{
                    17928,
                    91,76,67,91,122,107,75,103,102,110,97,111,40,102,103,124,40,109,112,97,123,124
            }), t);
        }

        // Copies every top-level entry of the ext JSON into deviceInfo, replacing same-named
        // fields set above. Because this runs before computeChecksum, ext values also feed into
        // the checksum if they use the keys it reads.
        if (params.getExtJson() != null) {
            JSONObject ext = params.getExtJson();
            Iterator iterator = ext.keys();
            while (iterator.hasNext()) {
                String keyName = (String) iterator.next();
                deviceInfo.put(keyName, ext.get(keyName));
            }
        }
        // Only values present at this point can affect the checksum; anything written further down
        // does not.
        String checksum = computeChecksum(deviceInfo, params);
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                49224,59,43,59
        }), checksum);
        // The sampling rate setting defaults to 1000, which isSampled always accepts, so app info
        // is attached to every request unless the setting is lowered.
        if (isSampled(PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{
                                6028,
                                237,226,248,229,223,252,237,225,216,233,255,248,222,237,248,233
                        }),
                1000))) {
            JSONObject appInfo = buildAppInfo(pluginManager);
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    16225,
                    0,18,21
            }), appInfo);
        }

        // The flag is true for native requests with the primary feature available, for
        // interstitial requests with the secondary feature available, or for splash requests when
        // the per-placement setting is 1 (default 0). In every other case nothing is written, not
        // even false.
        boolean needEncryptPlacementIdTrue = false;
        if ((expireTime == AdType.NATIVE.value() && ClassCompat.isPrimaryFeatureAvailable())
                || (expireTime == AdType.UNIFIED_INTERSTITIAL.value() && ClassCompat.isSecondaryFeatureAvailable())) {
            needEncryptPlacementIdTrue = true;
        } else if (expireTime == AdType.SPLASH.value()) {
            needEncryptPlacementIdTrue = PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{
                                    17241,
                                    42,50,42,42,47
                            }),
                            params.getPlacementId(), 0) == 1;
        }

        if (needEncryptPlacementIdTrue) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    51146,
                    185,191,186,186,165,184,190,149,188,163,174,175,165
            }), true);
        }

        int sort = params.getSort();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                3902,
                88,76,81,83,97,84,77
        }), sort);
        String refresh = params.getSign();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                10427,
                206,201,215
        }), refresh);
        String muted = params.getPosId();
        deviceInfo.putOpt(decrypt_string.decrypt(new int[]{
                40289,
                25,7,13,14,22,62,17,14,18,62,8,5
        }), muted);
        // The policy code and the position info come next. putPositionInfo may return early
        // without its final field, and in its non-direct branch it removes header entries that
        // putExtraParams would otherwise send.
        int policyInt = params.getPolicy().getCode();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                6365,
                174,185,182,130,174,169
        }), policyInt);
        putPositionInfo(pluginManager.getAppContext(), params, deviceInfo);
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                41674,
                185,174,161,149,186,190
        }), 1);
        int deviceOrientation = DeviceUtil.getDeviceOrientation();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                7395,
                144,135,136,188,128,141,143
        }), deviceOrientation);
        // Splash requests add device, model, brand, operator, verification, extra-info and
        // error-code fields, plus a fixed false flag.
        if (expireTime == AdType.SPLASH.value()) {
            String model = Build.DEVICE;
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    26985,
                    1,30,4,6,13,12,5
            }), model);
            String cpuModel = PluginManager.getInstance().getPluginDirectory().model;
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    42048,
                    40,55,45,33,35,40,41,46,37
            }), cpuModel);
            String brand = Build.BRAND;
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    25859,
                    97,113,98,109,103,112
            }), brand);
            String operator = pluginManager.getPluginDirectory().queryOperatorName();
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    56922,
                    55,52,57
            }), operator);
            int verified = params.getVerified();
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    26967,
                    37,35,59,51
            }), verified);
            JSONObject autoPlayJo = params.getExtraInfo();
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    58590,
                    169,178
            }), autoPlayJo);
            int errorCode = params.getErrorCode();
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    6095,
                    191,163,174,182,189,160,186,161,171
            }), errorCode);
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    48478,
                    41,63,44,51,1,60,49,49,42
            }), false);
        }

        int adCount = params.getAdCount();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                50362,
                202,200,214,222
        }), adCount);
        int maxRetries = params.getMaxRetries();
        // Zero is the only value left out; negative counts are sent as they are.
        if (maxRetries != 0) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    1144,
                    10,29,12,10,1
            }), maxRetries);
        }

        String deviceUDI = DeviceUtil.getUdi();
        // The UDI, and the IMEI below, are each sent only when the helper returns non-empty text.
        if (!TextUtils.isEmpty(deviceUDI)) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    9334,
                    5,18,29,41,19,14,71
            }), deviceUDI);
        }

        String imei = DeviceUtil.getImei();
        if (!TextUtils.isEmpty(imei)) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    34684,
                    15,24,23,35,25,4,78
            }), imei);
        }

        int cacheSdkState = CacheUtil.getState();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                11821,
                90,85,114,76,93,68,114,91,72,95
        }), cacheSdkState);
        int cacheSdkViewRate = CacheUtil.getVersion();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                50081,
                206,209,196,207,210,197,202,254,215,196,211
        }), cacheSdkViewRate);
        String x5v = AppVersionUtil.getAppVersion();
        if (!TextUtils.isEmpty(x5v)) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    63292,
                    77,77,99,74,89,78
            }), x5v);
        }

        int androidSdkTargetVersion = pluginManager.getAppContext().getApplicationInfo().targetSdkVersion;
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                1824,
                84,65,82,71,69,84,127,86,69,82
        }), androidSdkTargetVersion);
        // The storage-permission check runs only on API 30 (R) or later when the app also targets
        // 30 or later; a device on 30 running an app that targets 29 sends no field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && androidSdkTargetVersion >= 30) {
            boolean appLabel = ExternalStorageUtil.declaresStoragePermission(pluginManager.getAppContext());
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    37055,
                    206,202,218,205,198,224,222,211,211,224,207,222,220,212,222,216,218,204
            }), appLabel);
        }

        deviceInfo.put(decrypt_string.decrypt(new int[]{
                41465,
                138,140,137,137,150,139,141,166,154,203,138
        }), 2);
        // Formats the pattern with 1, 2 and 3 as arguments; the pattern decides how they appear in
        // the result.
        String versionPattern = String.format(decrypt_string.decrypt(new int[]{
                13107,
                22,87,31,22,87,31,22,87
        }), new Object[]{
                1,
                2,
                3
        });
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                26731,
                24,30,27,27,4,25,31,52,8,4,6,27,4,5,14,5,31
        }), versionPattern);
        // A null channel leaves the field out.
        Integer subChannelId = GlobalSetting.getChannel();
        if (subChannelId != null) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    40287,
                    50,0,60,55
            }), subChannelId);
        }

        Integer sdkpre = GlobalSetting.getPersonalizedState();
        // Only a non-null, non-zero personalized state is sent, and each such request also reports
        // stat 1420000 with that value.
        if (sdkpre != null && sdkpre != 0) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    6269,
                    20,14,9,18,13,15
            }), sdkpre);
            StatReporter.report(1420000, null, sdkpre);
        }

        deviceInfo.put(decrypt_string.decrypt(new int[]{
                53964,
                191,185,188,188,163,190,184,147,173,188,188,147,191,184,163,190,169
        }), 1);
        // Written as 1 only when FeatureChecker enables it for this plugin manager, and not
        // written otherwise.
        if (FeatureChecker.getInstance().isEnabled(pluginManager)) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    38729,
                    58,22,33,45
            }), 1);
        }
        // A null refresh interval is left out, while 0 is sent.
        Integer isPreExp = params.getRefreshInterval();
        if (isPreExp != null) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    12391,
                    23,11,6,4,2,10,2,9,19,52,18,5,56,19,30,23,2
            }), isPreExp);
        }
        String taitan_cgi_di = pluginManager.getPluginInfo().getSessionId();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                60898,
                131,146,146,139,134
        }), taitan_cgi_di);
        // Builds a nested object from DeviceUtil2. A JSONException while filling it is logged and
        // the nested object is omitted; other exceptions propagate to the caller.
        try {
            boolean supported = DeviceUtil2.isSupported();
            String did = DeviceUtil2.getIdentifier();
            int level = DeviceUtil2.getSettingInt();
            JSONObject shark = new JSONObject();
            shark.putOpt(decrypt_string.decrypt(new int[]{
                            21690,
                            211,
                            201,
                            229,
                            210,
                            219,
                            200,
                            215,
                            213,
                            212,
                            195,
                            229,
                            213,
                            201
                    }),
                    supported);
            shark.putOpt(decrypt_string.decrypt(new int[]{
                    5439,
                    80,76,96,73,90,77,76,86,80,81
            }), did);
            shark.putOpt(decrypt_string.decrypt(new int[]{
                    65520,
                    152,
                    145,
                    130,
                    157,
                    159,
                    158,
                    137,
                    175,
                    128,
                    133,
                    130,
                    149,
                    175,
                    157,
                    159,
                    148,
                    149
            }), level);
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    60273,
                    25,16,3,28,30,31,8,46,2,8,2,46,24,31,23,30
            }), shark);
        } catch (JSONException e) {
            Logger2.log(e.getMessage(), e);
        }
        // A per-placement cached value from SdkVersionGate, omitted when null.
        Integer strategySdkVersion = SdkVersionGate.getCachedInt(params.getPlacementId());
        if (strategySdkVersion != null) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    34671,
                    10,8,6,11
            }), strategySdkVersion);
        }
        int manualState = InstallPermissionChecker.getInstallState();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                20081,
                1,28,2,46,24,2,5,29,46,1,26,22
        }), manualState);
        // Written as 1 only when ApkReporter has a recent record.
        if (ApkReporter.hasRecentRecord()) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    8605,
                    244,238,233,241,248,249,194,237,246,250
            }), 1);
        }

        // The ReportManager JSON is put without a null check, whereas the ConfigManager JSON below
        // is written only when non-null.
        JSONObject channelsModel = ReportManager.getInstance().toJson();
        deviceInfo.put(decrypt_string.decrypt(new int[]{
                10678,
                215,223,218
        }), channelsModel);
        JSONObject intTime = ConfigManager.getInstance().toJson();
        if (intTime != null) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    4659,
                    82,90,95,1
            }), intTime);
        }
        // putNetworkInfo writes either the operator name or, when that is empty, the mode-gated
        // build fields.
        putNetworkInfo(deviceInfo);
        // Counts are looked up with params.getExpireTime() read afresh after any setConfig call
        // above. A null pair leaves both fields out.
        Pair displayCntInfo = FrequencyCounter.getInstance().getCounts(params.getExpireTime());
        if (displayCntInfo != null) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                            35857,
                            112,
                            97,
                            99,
                            127
                    }),
                    displayCntInfo.first);
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                            45016,
                            185,
                            188,
                            170,
                            182
                    }),
                    displayCntInfo.second);
        }
        // 单独处理userdata
        JSONObject userDataJson = buildUserData();
        JsonUtils.merge(deviceInfo,userDataJson);
        // Edge analytics are built from the placement id and params.getConfig(), and the field is
        // omitted when the result is null.
        JSONObject edgeAnalytics = EdgeAnalyticsConfig2.buildReport(params.getPlacementId(),params.getConfig());
        if(edgeAnalytics!=null){
            deviceInfo.put(decrypt_string.decrypt(new int[]{
                    10143,250,254,192,250,231,235
            }),edgeAnalytics);
        }
        return deviceInfo;
    }

    /**
     * Filters GlobalSetting's extra user data by value length and returns the entries that pass,
     * each under a prefixed key; buildDeviceInfo merges the result into the device object. With no
     * extra data it returns an empty object.
     */
    private static JSONObject buildUserData() throws JSONException {
        JSONObject userData = new JSONObject();
        Map extraUserData = GlobalSetting.getExtraUserData();
        if (extraUserData != null && !extraUserData.isEmpty()) {
            String defaultKey = decrypt_string.decrypt(new int[]{
                    30321,
                    91
            });
            // The limits are parsed only while the map is empty, so once any limit is stored,
            // later changes to the setting are not picked up in this process.
            if (userDataLengths.isEmpty()) {
                try {
                    ConfigStore store = PluginManager.getInstance().getPluginSettings();
                    // The limit string comes from settings, with a built-in fallback when unset,
                    // and is split into alternating key and limit tokens.
                    String limits =
                             store.getStringOrFallback(decrypt_string.decrypt(new int[]{
                                                             13161,
                                                             6,
                                                             28,
                                                             13,
                                                             30
                                                     }),
                                     decrypt_string.decrypt(new int[]{
                                             10589,
                                             119,
                                             126,
                                             108,
                                             109,
                                             109,
                                             109
                                     }));
                    String[] split = limits.split(decrypt_string.decrypt(new int[]{
                            8447,
                            220
                    }));
                    // Tokens are taken in pairs and an odd trailing token is ignored, so five
                    // tokens give two limits.
                    for (int i = 0; i < split.length / 2; ++i) {
                        userDataLengths.put(split[i * 2], Integer.valueOf(split[i * 2 + 1]));
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a non-numeric limit, adds a default limit of 1000
                    // on top of the pairs already stored.
                    userDataLengths.put(defaultKey, Integer.valueOf(1000));
                }
            }

            // Each value is cast to String, so a non-string value throws ClassCastException and a
            // null value throws NullPointerException, both outside the try above.
            for (Map.Entry entry : (Set<Map.Entry>) extraUserData.entrySet()) {
                int valLen = ((String) entry.getValue()).length();
                // A value is kept if it fits the default limit, or failing that, its own key's
                // limit. With a default of 1000 and a key limit of 2000, a 1500-character value is
                // kept and a 2500-character one is dropped. With no default limit only the key's
                // own limit counts, and with neither limit the value is dropped.
                Integer maxLen = (Integer) userDataLengths.get(defaultKey);
                // 超出默认长度且超出（或没有）单独配置长度的userdata不上报
                if (maxLen == null || valLen > maxLen) {
                    maxLen = (Integer) userDataLengths.get(entry.getKey());
                    if (maxLen == null || valLen > maxLen) {
                        // Dropped values are logged unless their key is in silentKeys.
                        if (!silentKeys.contains(entry.getKey())) {
                            GDTLogger.e(decrypt_string.decrypt(new int[]{
                                    43726,
                                    137,
                                    162,
                                    161,
                                    172,
                                    175,
                                    162,
                                    157,
                                    171,
                                    186,
                                    186,
                                    167,
                                    160,
                                    169,
                                    224,
                                    171,
                                    182,
                                    186,
                                    188,
                                    175,
                                    155,
                                    189,
                                    171,
                                    188,
                                    138,
                                    175,
                                    186,
                                    175,
                                    238,
                                    129292,
                                    118718,
                                    124099,
                                    130758,
                                    116251,
                                    87490,
                                    129292,
                                    118718,
                                    128828,
                                    124140,
                                    128461,
                                    87490,
                                    74041,
                                    115214,
                                    118059,
                                    87503
                            }));
                        }
                        continue;
                    }
                }
                // Kept values are stored under a constant prefix followed by the original key.
                userData.put(decrypt_string.decrypt(new int[]{
                        53626,
                        21,
                        15,
                        14,
                        31,
                        8,
                        37
                }) + (String) entry.getKey(), entry.getValue());
            }

        }
        return userData;
    }

    /**
     * Writes a scene code and a type code for the ad type, plus a third boolean for native
     * express; types not listed write nothing.
     */
    private static void putAdTypeInfo(JSONObject deviceInfo, AdRequestParams params) throws JSONException {
        String adTypeKey = decrypt_string.decrypt(new int[]{
                38171,
                105,
                126,
                117,
                127,
                126,
                105,
                68,
                111,
                98,
                107,
                126
        });
        String adSceneKey = decrypt_string.decrypt(new int[]{
                325,
                53,
                41,
                36,
                38,
                32,
                40,
                32,
                43,
                49,
                26,
                49,
                60,
                53,
                32
        });

        int adType = params.getExpireTime();
        // The codes by type are: splash 4 and 1, native 9 and 3, reward video 10 and 1, native
        // express 9 and 1, unified banner 1 and 3, and both interstitial variants 2 and 3. The
        // first number goes under the scene key and the second under the type key.
        if (adType == AdType.SPLASH.value()) {
            deviceInfo.put(adSceneKey, 4);
            deviceInfo.put(adTypeKey, 1);
        } else if (adType == AdType.NATIVE.value()) {
            deviceInfo.put(adSceneKey, 9);
            deviceInfo.put(adTypeKey, 3);
        }

        String adTypeKey2 = decrypt_string.decrypt(new int[]{
                57543,
                180,
                178,
                183,
                183,
                168,
                181,
                179,
                152,
                164,
                168,
                169,
                179,
                166,
                174,
                169,
                162,
                181
        });
        // A second chain handles the remaining types. A fullscreen interstitial still has its own
        // code here, because buildDeviceInfo calls this method before it switches the type.
        if (adType == AdType.REWARDVIDEOAD.value()) {
            deviceInfo.put(adSceneKey, 10);
            deviceInfo.put(adTypeKey, 1);
        } else if (adType == AdType.NATIVE_EXPRESS.value()) {
            deviceInfo.put(adSceneKey, 9);
            deviceInfo.put(adTypeKey, 1);
            deviceInfo.put(adTypeKey2, true);
        } else if (adType == AdType.UNIFIED_BANNER.value()) {
            deviceInfo.put(adSceneKey, 1);
            deviceInfo.put(adTypeKey, 3);
        } else if (adType == AdType.UNIFIED_INTERSTITIAL.value() || adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.value()) {
            deviceInfo.put(adSceneKey, 2);
            deviceInfo.put(adTypeKey, 3);
        }

    }

    /**
     * Decides whether the plugin type string is attached. A non-empty setting is split by its
     * separator, and the type's decimal text must match one token exactly, so a token with
     * surrounding spaces does not match. With no setting, only native, unified interstitial and
     * native express are allowed.
     */
    private static boolean isAllowedType(int type) {
        String pluginTypes = PluginManager.getInstance().getPluginSettings()
                .getOptionalString(decrypt_string.decrypt(new int[]{
                        64589,
                        43,36,53,40,41,9,56,63,44,57,36,34,35,30,56,61,61,34,63,57,29,34,62,25,52,61,40,62
                }));
        if (!TextUtils.isEmpty(pluginTypes)) {
            return Arrays.asList(pluginTypes.split(decrypt_string.decrypt(new int[]{
                    35183,
                    67
            }))).contains(Integer.toString(type));
        } else {
            return AdType.NATIVE.value() == type || AdType.UNIFIED_INTERSTITIAL.value() == type || AdType.NATIVE_EXPRESS.value() == type;
        }

    }
}
