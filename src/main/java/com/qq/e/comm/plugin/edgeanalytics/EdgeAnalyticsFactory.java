/*
 * Creates EdgeAnalyticsConfig instances from stored settings strings or from caller JSON. Most
 * loaders read a string from SettingsCache under a fixed key. When isInvalidSign rejects that
 * string they return the shared EMPTY config; otherwise they pass it to a ConfigBuilder preset
 * with flags, a -1 time window, ad type, mode and a fallback account id. Per-ad-type lookups first
 * derive a key from the base key and the ad type, and use it only when the plugin settings hold a
 * non-empty value under it. The report builders instead pack a list of report objects into custom
 * data, with the caller's string serving as the JSON config.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeAnalyticsFactory {
    /**
     * Reads through loadFromKey, so the builder uses flags 1.
     */
    public static EdgeAnalyticsConfig loadDefaultReport() {
        return loadFromKey(decrypt_string.decrypt(new int[]{57451, 14, 10, 14, 8, 8}),
                decrypt_string.decrypt(new int[]{7596}));
    }

    public static EdgeAnalyticsConfig loadDefault() {
        // The global ad config is handed on to the request-specific settings read.
        com.qq.e.comm.plugin.ad.model.JsonWrapper adConfig = ConfigSwitch.getInstance().getConfig();
        String key = decrypt_string.decrypt(new int[]{8351, 254, 251, 235, 252, 250, 252});
        String scheme = decrypt_string.decrypt(new int[]{61132});
        // One string fills both the sign and scheme parameters of encodeSigned.
        String sign = encodeSigned(key, scheme, scheme, adConfig);
        // No flags are set here, so (state & 0) is never 1 and only a config without a state value
        // passes checkState. The preset account id is used when the JSON supplies none.
        return isInvalidSign(sign) ? EdgeAnalyticsConfig.EMPTY
                : new EdgeAnalyticsConfig.ConfigBuilder().setAccountId(decrypt_string.decrypt(new int[]{52779, 74, 79, 95, 72}))
                .setTimeWindow(-1L).buildFromString(sign);

    }

    /**
     * Returns the raw settings string without building a config and without an ad config.
     */
    public static String loadSignedDefault() {
        String key = decrypt_string.decrypt(new int[]{653, 232, 236, 238, 254, 248, 238});
        String scheme = decrypt_string.decrypt(new int[]{23386});
        return encodeSigned(key, scheme, scheme, null);
    }

    public static EdgeAnalyticsConfig loadAltReport() {
        return loadFromKey(decrypt_string.decrypt(new int[]{62115, 198, 194, 196, 208, 206}),
                decrypt_string.decrypt(new int[]{25903}));
    }

    public static EdgeAnalyticsConfig loadAltDefault() {
        return loadFromKey(decrypt_string.decrypt(new int[]{60950, 115, 127, 119, 117}),
                decrypt_string.decrypt(new int[]{8356}));
    }

    /**
     * Uses the same string as both the scheme and the default argument of signUrl, then marks the
     * config with flags 4 and mode 2 so the ad type is appended to the account id.
     */
    public static EdgeAnalyticsConfig loadReportForAdType(AdType adType) {
        String key = decrypt_string.decrypt(new int[]{55150, 11, 15, 30, 13, 8, 9});
        String scheme = decrypt_string.decrypt(new int[]{34331});
        String sign = signUrl(adType, key, scheme, scheme);
        return isInvalidSign(sign) ? EdgeAnalyticsConfig.EMPTY
                : new EdgeAnalyticsConfig.ConfigBuilder().setFlags(4).setTimeWindow(-1L).setAdType(adType).setMode(2)
                .setAccountId(decrypt_string.decrypt(new int[]{59447, 82, 86, 71, 69})).buildFromString(sign);
    }

    /**
     * Unlike the ad-type loaders, passes a third fixed string as the scheme argument of
     * encodeSigned.
     */
    private static EdgeAnalyticsConfig loadFromKey(String key, String scheme) {
        String sign = encodeSigned(key, scheme, decrypt_string.decrypt(new int[]{64780}), null);
        return isInvalidSign(sign) ? EdgeAnalyticsConfig.EMPTY
                : new EdgeAnalyticsConfig.ConfigBuilder().setFlags(1).setTimeWindow(-1L).buildFromString(sign);
    }

    /**
     * Without an ad type, a fixed second argument is used; with one, the derived key is used only
     * when the plugin settings already hold a non-empty value under it, else the base key, and the
     * ad type's own key is passed along.
     */
    private static String signUrl(AdType adType, String key, String scheme, String sign) {
        if (adType == null) {
            return SettingsCache.readString(key, decrypt_string.decrypt(new int[]{44539, 186, 171, 171}), sign, scheme);
        }
        String realKey = ConfigStore.buildKey(key, adType);
        boolean hasKey = !TextUtils.isEmpty(PluginManager.getInstance().getPluginSettings().getString(realKey, sign, null));
        return SettingsCache.readString(hasKey ? realKey : key, adType.getKey(), sign, scheme);
    }

    public static String buildUrl(AdType adType, String sign) {
        return signUrl(adType, decrypt_string.decrypt(new int[]{63086, 11, 15, 30, 15, 26, 13}),
                decrypt_string.decrypt(new int[]{16182}), sign);
    }

    public static String buildSignedUrl(AdType adType, String sign) {
        // Reward-video ads get a long fixed string and every other type a short one; it goes to
        // signUrl in the scheme position.
        String target = AdType.REWARDVIDEOAD == adType
                ? decrypt_string.decrypt(new int[]{19543, 44, 117, 36, 57, 117, 109, 117, 52, 54, 102, 52, 49, 97, 51,
                54, 52, 102, 50, 53, 101, 54, 99, 50, 49, 98, 98, 52, 102, 53, 111, 54, 52, 51, 98, 110, 111, 49, 100,
                103, 117, 123, 117, 39, 117, 109, 44, 117, 52, 59, 62, 50, 57, 35, 5, 50, 37, 54, 57, 60, 50, 37, 18,
                47, 39, 117, 109, 117, 103, 121, 98, 123, 103, 121, 110, 116, 102, 103, 101, 103, 103, 100, 99, 109,
                122, 103, 121, 98, 123, 102, 103, 101, 101, 103, 102, 97, 109, 122, 103, 121, 98, 123, 99, 103, 103,
                103, 103, 103, 103, 109, 102, 121, 98, 116, 102, 117, 42, 123, 117, 37, 36, 50, 117, 109, 102, 123, 117,
                39, 49, 117, 109, 102, 42})
                : decrypt_string.decrypt(new int[]{58833, 170, 172});
        return signUrl(adType, decrypt_string.decrypt(new int[]{43818, 79, 75, 90, 75, 89, 73}), target, sign);
    }

    /**
     * Parameter order is swapped on the way out: the second parameter is passed third and the
     * third is passed second, so callers must order them to match.
     */
    private static String encodeSigned(String key, String sign, String scheme, com.qq.e.comm.plugin.ad.model.JsonWrapper adConfig) {
        return SettingsCache.readStringForRequest(key, scheme, sign, adConfig);
    }

    /**
     * Delegates with the item's loader ad type, slot id and ad config.
     */
    public static EdgeAnalyticsConfig loadForAdItem(AdInfo adInfo) {
        return loadWithContext(adInfo.getLoader(), adInfo.getAdSlotId(), adInfo.getAdConfig());
    }

    public static EdgeAnalyticsConfig loadForAdType(AdType adType) {
        String key = decrypt_string.decrypt(new int[]{12140, 9, 13, 28, 15, 10, 11, 94});
        String scheme = decrypt_string.decrypt(new int[]{38827});
        String sign = signUrl(adType, key, scheme, scheme);
        return isInvalidSign(sign) ? EdgeAnalyticsConfig.EMPTY
                : new EdgeAnalyticsConfig.ConfigBuilder().setFlags(4).setTimeWindow(-1L).setAdType(adType).setMode(2)
                .setAccountId(decrypt_string.decrypt(new int[]{26993, 20, 16, 1, 3, 67})).buildFromString(sign);
    }

    /**
     * The slot id is passed in the sign position of signUrlWithContext.
     */
    public static EdgeAnalyticsConfig loadWithContext(AdType adType, String adSlot, com.qq.e.comm.plugin.ad.model.JsonWrapper config) {
        String sign = signUrlWithContext(adType, decrypt_string.decrypt(new int[]{40729, 124, 120, 124, 109, 122, 127, 126}),
                decrypt_string.decrypt(new int[]{1890}), adSlot, config);
        return isInvalidSign(sign) ? EdgeAnalyticsConfig.EMPTY
                : new EdgeAnalyticsConfig.ConfigBuilder().setFlags(4).setTimeWindow(-1L).setAdType(adType).setMode(2)
                .setAccountId(decrypt_string.decrypt(new int[]{34200, 253, 249, 253, 236})).buildFromString(sign);
    }

    /**
     * Same derived-key fallback as signUrl, but the read goes through encodeSigned so the ad
     * config takes part.
     */
    private static String signUrlWithContext(AdType adType, String key, String scheme, String sign, com.qq.e.comm.plugin.ad.model.JsonWrapper adConfig) {
        if (adType != null) {
            String realKey = ConfigStore.buildKey(key, adType);
            if (!TextUtils.isEmpty(PluginManager.getInstance().getPluginSettings().getString(realKey, sign, null))) {
                return encodeSigned(realKey, scheme, sign, adConfig);
            }
        }
        return encodeSigned(key, scheme, sign, adConfig);
    }

    /**
     * The endpoint argument is the JSON config itself; the delay becomes 60 seconds, and earliest
     * and latest travel as custom data. With no flags set, only a config without a state value
     * passes checkState.
     */
    public static EdgeAnalyticsConfig buildWithTimes(String endpoint, long earliest, long latest) {
        if (isInvalidSign(endpoint)) {
            return EdgeAnalyticsConfig.EMPTY;
        }
        JSONObject custom = new JsonWrapper().put(decrypt_string.decrypt(new int[]{40231, 75, 85, 83}), earliest)
                .put(decrypt_string.decrypt(new int[]{27736, 62, 49, 45, 44}), latest).getJson();
        return new EdgeAnalyticsConfig.ConfigBuilder().setAccountId(decrypt_string.decrypt(new int[]{4240, 243, 227, 229, 226}))
                .setDelay(1, 2).setCustomData(custom).buildFromString(endpoint);
    }

    /**
     * The retry count becomes the flags for checkState. Without an item, the ad type stays 0 and
     * the channel stays null; null params return an unparsed, invalid config.
     */
    public static EdgeAnalyticsConfig loadForAdItem(AdInfo adInfo, JSONObject params, int retryCount) {
        EdgeAnalyticsConfig.ConfigBuilder builder = new EdgeAnalyticsConfig.ConfigBuilder().setFlags(retryCount);
        if (adInfo != null) {
            builder.setAdType(adInfo.getLoader()).setChannel(adInfo.getAdSlotId());
        }
        return builder.buildFromJson(params);
    }

    public static EdgeAnalyticsConfig buildForReport(String endpoint, AdType adType, String sign,
                                                     List<JSONObject> reports, int retryCount) {
        // The report count field of the custom data receives retryCount.
        JSONObject reportParams = buildReportJson(sign, adType, reports, retryCount);
        // Mode 3 with the sign as channel appends the sign to the account id, unless the JSON
        // supplies a different mode.
        return new EdgeAnalyticsConfig.ConfigBuilder().setAdType(adType).setDelay(1, 2).setMode(3)
                .setChannel(sign).setAccountId(decrypt_string.decrypt(new int[]{8699, 139, 154, 136, 137}))
                .setCustomData(reportParams).buildFromString(endpoint);
    }

    public static EdgeAnalyticsConfig buildForReportWithKey(String endpoint, AdType adType, String sign,
                                                            List<JSONObject> reports, int retryCount) {
        JSONObject reportParams = buildReportJson(sign, adType, reports, retryCount);
        // The sign is appended directly to a fixed account prefix; mode stays 1 unless the JSON
        // changes it.
        return new EdgeAnalyticsConfig.ConfigBuilder().setAdType(adType)
                .setAccountId(decrypt_string.decrypt(new int[]{25904, 64, 81, 68, 66, 111}) + sign)
                .setCustomData(reportParams).buildFromString(endpoint);
    }

    private static JSONObject buildReportJson(String sign, AdType adType, List<JSONObject> reports, int reportFlags) {
        JSONArray results = new JSONArray();
        JsonWrapper result;
        long timeout;
        // Each report is copied into a new object, keeping only selected fields under new names;
        // the retry count defaults to 0.
        for (JSONObject item : reports) {
            String retryKey = decrypt_string.decrypt(new int[]{1716, 196, 198, 216, 208});
            result = new JsonWrapper()
                    .put(decrypt_string.decrypt(new int[]{64135, 230, 238, 227}),
                            item.opt(decrypt_string.decrypt(new int[]{49469, 94, 81})))
                    .put(decrypt_string.decrypt(new int[]{19354, 234, 232, 243, 254}),
                            item.opt(decrypt_string.decrypt(new int[]{16112, 128, 130, 159, 148, 133, 147, 132, 153, 148})))
                    .put(decrypt_string.decrypt(new int[]{7356, 200, 213, 216}),
                            item.opt(decrypt_string.decrypt(new int[]{35559, 147, 149, 134, 132, 130, 142, 131})))
                    .put(decrypt_string.decrypt(new int[]{18404, 133, 129, 144, 141, 137, 129}),
                            item.opt(decrypt_string.decrypt(new int[]{31121, 240, 245, 206, 244, 233, 225, 248, 227, 244})))
                    .put(decrypt_string.decrypt(new int[]{45685, 20, 22, 1, 28, 24, 16}),
                            item.opt(decrypt_string.decrypt(new int[]{64162, 195, 198, 225, 195, 193, 202, 199, 198, 246,
                                    203, 207, 199})))
                    .put(retryKey, item.optInt(retryKey, 0));
            timeout = item.optLong(decrypt_string.decrypt(new int[]{37929, 72, 77, 123, 76, 93, 92, 91, 71, 125,
                    64, 68, 76}));
            // The expiry is the timeout plus the type's configured minutes in milliseconds;
            // example: 1,000,000 plus 5 minutes gives 1,300,000. It is skipped when either value
            // is not positive.
            if (timeout > 0) {
                int expire = EdgeAnalyticsConfig2.getExpireMinutes(adType);
                if (expire > 0) {
                    result.put(decrypt_string.decrypt(new int[]{28275, 6, 21, 9, 7, 26, 30, 22}), timeout + expire * 60 * 1000L);
                }
            }
            String limitKey = decrypt_string.decrypt(new int[]{50242, 39, 33, 50, 47});
            // -1 marks a missing limit, so no limit entry is written.
            int limit = item.optInt(limitKey, -1);
            if (limit != -1) {
                result.put(limitKey, limit);
            }
            // A decoded type of -1 means nothing was decoded, and the field is left out.
            int type = AdInfo.decodeResult(item, sign);
            if (type != -1){
                result.put(decrypt_string.decrypt(new int[]{54890, 7, 26}), type);
            }
            JSONObject ext = item.optJSONObject(decrypt_string.decrypt(new int[]{22104, 61, 32, 44, 107}));
            result.put(decrypt_string.decrypt(new int[]{65229, 172, 169, 168, 181, 185}), ext);
            results.put(result.getJson());
        }
        // Wraps the caller's flags value, the sign and the per-report array into one object.
        return new JsonWrapper().put(decrypt_string.decrypt(new int[]{17592, 219, 209, 214, 220, 221, 192}), reportFlags)
                .put(decrypt_string.decrypt(new int[]{64722, 162, 187, 182}), sign)
                .put(decrypt_string.decrypt(new int[]{53632, 225, 236, 233, 243, 244}), results).getJson();
    }

    /**
     * Null, empty, or equal to one fixed string counts as unusable.
     */
    public static boolean isInvalidSign(String url) {
        return TextUtils.isEmpty(url) || decrypt_string.decrypt(new int[]{13590, 109, 107}).equals(url);
    }
}
