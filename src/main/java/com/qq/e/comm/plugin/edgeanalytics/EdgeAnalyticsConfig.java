/*
 * Holds the settings for one analytics report stream, filled in by the nested builder, which first
 * applies caller values and then overlays fields parsed from a JSON config. Parsing first checks
 * the stored state against the builder's flags, then looks up the builder's ad type in an optional
 * array. If either check fails, or parsing throws, the account id is cleared so isValid reports
 * false. The trace id and optional extra object give a signature that is added to the report
 * parameters, and the trace id is appended to a fixed endpoint prefix. buildRequestUrl and
 * buildPayload later join the endpoint, account id, ad type, channel and custom data into request
 * strings, so every builder setter must run before a build call.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.Md5Util;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeAnalyticsConfig {
    /**
     * Shared instance with every field at its default; traceId and accountId are null, so isValid
     * is false, and the factory returns it whenever no usable config string is found.
     */
    public static final EdgeAnalyticsConfig EMPTY = new EdgeAnalyticsConfig();

    private EdgeAnalyticsConfig(){}

    /**
     * Held weakly so the config does not keep the listener alive; getListener yields null once it
     * is collected.
     */
    private WeakReference<EdgeAnalyticsListener> listener;
    private String traceId;
    private String accountId;
    private JSONObject extra;
    private JSONObject reportParams;
    private int delaySeconds;
    private int flags;
    private String sign;
    private String endpoint;
    private long timeWindow;
    /**
     * -1 means the JSON carried no state value, which checkState treats as allowed.
     */
    private int state = -1;
    private long expireTime;
    private boolean enabled;
    private boolean immediate = false;
    private boolean reportOnce = false;
    private int priority;
    /**
     * Modes 2 and 3 make parseFromJson append the ad type or the channel to the account id; other
     * values leave it as read.
     */
    private int mode = 1;
    private String channel;
    /**
     * Stays -1 unless findMatchIndex finds the ad type; a valid index selects the account entry at
     * the same position.
     */
    private int matchIndex = -1;
    private int adType;
    private JSONObject customData;

    public static class ConfigBuilder {
        /**
         * Each builder owns a single config and every build call returns that same instance, so
         * building twice parses into the same object again.
         */
        private final EdgeAnalyticsConfig config = new EdgeAnalyticsConfig();

        public ConfigBuilder setFlags(int flags) {
            config.flags = flags;
            return this;
        }

        /**
         * Converts the amount to seconds by unit: (1, 2) gives 60, (2, 3) gives 7200, (1, 4) gives
         * 86400, and type 5 negates the value. Int arithmetic overflows past 24855 days.
         */
        public ConfigBuilder setDelay(int delay, int delayType) {
            switch (delayType) {
                case 2:  // 分
                    delay = delay * 60;
                    break;
                case 3: // 时
                    delay = delay * 60 * 60;
                    break;
                case 4: // 天
                    delay = delay * 60 * 60 * 24;
                    break;
                case 5: // 取负值
                    delay *= -1;
                    break;
                // Unknown unit codes fall through to the seconds case and keep the value
                // unchanged.
                default:
                case 1: // 秒
                    break;
            }
            // A delay value in the parsed JSON later replaces this; otherwise this value is kept.
            config.delaySeconds = delay;
            return this;
        }

        public ConfigBuilder setTimeWindow(long timeWindow) {
            config.timeWindow = timeWindow;
            return this;
        }

        public ConfigBuilder setAdType(AdType adType) {
            config.adType = adType.getCode();
            return this;
        }

        /**
         * Null or empty input skips parsing, so only setter values remain; traceId stays null and
         * the config is invalid.
         */
        public EdgeAnalyticsConfig buildFromString(String json) {
            if (TextUtils.isEmpty(json)) {
                return config;
            }
            JsonWrapper wrapper = JsonWrapper.parse(json);
            return buildFromJson(wrapper.getJson());
        }

        /**
         * A null object likewise returns the config with setter values only.
         */
        public EdgeAnalyticsConfig buildFromJson(JSONObject json) {
            if (json != null) {
                parseFromJson(json);
            }
            return config;
        }

        public ConfigBuilder setMode(int mode) {
            config.mode = mode;
            return this;
        }

        public ConfigBuilder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public ConfigBuilder setCustomData(JSONObject customData) {
            config.customData = customData;
            return this;
        }

        public ConfigBuilder setAccountId(String accountId) {
            config.accountId = accountId;
            return this;
        }

        /**
         * Both checks write into the config (state and matchIndex) before the remaining fields are
         * read, and either failing makes the config invalid by clearing accountId.
         */
        private ConfigBuilder parseFromJson(JSONObject json) {
            if (!config.checkState(json)) {
                config.accountId = null;
                return this;
            }
            if (!config.findMatchIndex(json)) {
                config.accountId = null;
                return this;
            }
            try {
                config.extra = json.optJSONObject(decrypt_string.decrypt(new int[]{57080, 136}));
                config.traceId = json.optString(decrypt_string.decrypt(new int[]{16472, 43, 54}));
                // Without an extra object the signature is the trace id itself; otherwise it is
                // the MD5 of the trace id, a separator and the extra object's JSON text.
                config.sign = config.extra == null ? config.traceId
                        : Md5Util.md5(config.traceId + decrypt_string.decrypt(new int[]{49046, 182}) + config.extra);
                config.reportParams = json.optJSONObject(decrypt_string.decrypt(new int[]{13644, 40, 62}));
                // Guarantees an object to receive the signature; a failing put lands in the catch
                // below.
                if (config.reportParams == null) {
                    config.reportParams = new JSONObject();
                }
                config.reportParams.put(decrypt_string.decrypt(new int[]{31691, 187, 163}), config.sign);
                config.endpoint = decrypt_string.decrypt(new int[]{41097, 239, 214}) + config.traceId;
                // Absent keys give 0, so enabled, immediate and reportOnce default to false; any
                // positive number turns them on.
                config.enabled = json.optInt(decrypt_string.decrypt(new int[]{20319, 45, 44, 58}), 0) > 0;
                config.priority = json.optInt(decrypt_string.decrypt(new int[]{49150, 142, 152}));
                config.immediate = json.optInt(decrypt_string.decrypt(new int[]{17382, 150, 142, 144})) > 0;
                config.reportOnce = json.optInt(decrypt_string.decrypt(new int[]{3032, 171, 186, 187}), 0) > 0;
                // These reads fall back to the values already held, so builder or checkState
                // values survive when the keys are absent.
                config.state = json.optInt(decrypt_string.decrypt(new int[]{47689, 59, 42}), config.state);
                config.delaySeconds = json.optInt(decrypt_string.decrypt(new int[]{34201, 240, 239}), config.delaySeconds);
                config.expireTime = json.optLong(decrypt_string.decrypt(new int[]{64378, 14, 21}), config.expireTime);
                JSONArray account = json.optJSONArray(decrypt_string.decrypt(new int[]{20700, 174, 183, 176}));
                // When the array exists and an ad type matched, the account comes from the same
                // position; otherwise the plain key is read, defaulting to the builder's account
                // id.
                if (account == null || config.matchIndex < 0) {
                    config.accountId = json.optString(decrypt_string.decrypt(new int[]{55694, 252, 229}), config.accountId);
                } else {
                    config.accountId = account.optString(config.matchIndex);
                }
                config.mode = json.optInt(decrypt_string.decrypt(new int[]{10161, 213, 216, 220}), config.mode);
                // Example: mode 2 with ad type code 3 appends the separator and 3 to the account
                // id. A null account id is turned into the text "null" by the concatenation.
                if (config.mode == 2) {
                    config.accountId = joinParam(config.accountId, config.adType);
                } else if (config.mode == 3) {
                    config.accountId = joinParam(config.accountId, config.channel);
                }
                config.timeWindow = json.optLong(decrypt_string.decrypt(new int[]{2424, 11, 28}), config.timeWindow);
            } catch (Exception ex) {
                config.accountId = null;
                Logger2.log(ex.getMessage(), ex);
            }
            return this;
        }
    }

    /**
     * A null url becomes the text "null" under Java string concatenation.
     */
    public static String joinParam(String url, Object val) {
        return url + decrypt_string.decrypt(new int[]{48036, 251}) + val;
    }

    /**
     * A null listener is ignored and any earlier listener stays in place; returns this for
     * chaining.
     */
    public EdgeAnalyticsConfig setListener(EdgeAnalyticsListener listener) {
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        }
        return this;
    }

    /**
     * The JSON state replaces the field. Example with flags 1: state 3 gives 3 & 1 = 1 and passes,
     * state 2 gives 0 and is rejected. With flags 0, only a missing state (-1) can pass.
     */
    private boolean checkState(JSONObject json) {
        state = json.optInt(decrypt_string.decrypt(new int[]{37422, 92, 77}), state);
        return state == -1 || (state & flags) == 1; // 没有配置时，或位运算为1（开启）时允许采集
    }

    /**
     * Package helpers that read single values from a report JSON; absent keys give 0 here, 0 for
     * the retry count and 1 for priority.
     */
    static int readAction(JSONObject json) {
        return json.optInt(decrypt_string.decrypt(new int[]{32298, 90, 88, 79, 82, 90}));
    }

    static int readRetryCount(JSONObject json) {
        return json.optInt(decrypt_string.decrypt(new int[]{57959, 4, 8, 20}), 0);
    }

    static int readPriority(JSONObject json) {
        return json.optInt(decrypt_string.decrypt(new int[]{56807, 131, 142, 138}), 1);
    }

    /**
     * A single non-empty endpoint string is wrapped in a one-element array and preferred over the
     * list key; the result is null when neither is present.
     */
    static JSONArray readUrlList(JSONObject json) {
        String endpoint = json.optString(decrypt_string.decrypt(new int[]{36988, 14, 23}));
        return !TextUtils.isEmpty(endpoint) ? new JSONArray().put(endpoint)
                : json.optJSONArray(decrypt_string.decrypt(new int[]{5288, 218, 195, 196}));
    }

    /**
     * A missing array means no ad-type filter; otherwise the first matching position wins and no
     * match rejects the config.
     */
    private boolean findMatchIndex(JSONObject json) {
        JSONArray adTypes = json.optJSONArray(decrypt_string.decrypt(new int[]{16957, 92, 73, 81}));
        if (adTypes == null) {
            return true;
        }
        for (int i = 0; i < adTypes.length(); i++) {
            if (adTypes.optInt(i) == adType) {
                matchIndex = i;
                return true;
            }
        }
        return false;
    }

    String getSignature() {
        return sign;
    }

    /**
     * Uses the traceId argument rather than the field; the payload is appended only for GET, so
     * other requests get the bare URL.
     */
    String buildRequestUrl(String traceId, JSONObject reportParams, boolean isGet) {
        StringBuilder url = new StringBuilder();
        url.append(decrypt_string.decrypt(new int[]{17727, 73, 94, 77, 31}));
        url.append(endpoint);
        url.append(decrypt_string.decrypt(new int[]{57199, 82, 9, 26, 1, 12, 27, 6, 0, 1, 71, 31, 14, 29, 14, 2, 28,
                70, 20}));
        url.append(traceId);
        url.append(decrypt_string.decrypt(new int[]{31674, 199, 129}));
        if (isGet) {
            url.append(buildPayload(reportParams));
        }
        return url.toString();
    }

    /**
     * The account id is always included; the other entries are added only when set, with ad type 0
     * counting as unset. The result is the endpoint, a separator, the JSON text and a fixed
     * suffix.
     */
    String buildPayload(JSONObject params) {
        JsonWrapper payload = new JsonWrapper().put(decrypt_string.decrypt(new int[]{33388, 30, 7}), accountId);
        if (extra != null) {
            payload.put(decrypt_string.decrypt(new int[]{55477, 197}), extra);
        }
        if (params != null) {
            payload.put(decrypt_string.decrypt(new int[]{31836, 63, 46}), params);
        }
        if (adType != 0) {
            payload.put(decrypt_string.decrypt(new int[]{45389, 44, 41, 57}), adType);
        }
        if (!TextUtils.isEmpty(channel)) {
            payload.put(decrypt_string.decrypt(new int[]{51837, 13, 20, 25}), channel);
        }
        if (customData != null) {
            payload.put(decrypt_string.decrypt(new int[]{63523, 70, 91, 87}), customData);
        }
        return endpoint + decrypt_string.decrypt(new int[]{53789, 53}) + payload.getJson()
                + decrypt_string.decrypt(new int[]{12678, 175, 189});
    }

    int getFlags() {
        return flags;
    }

    JSONObject getReportParams() {
        return reportParams;
    }

    EdgeAnalyticsListener getListener() {
        return listener == null ? null : listener.get();
    }

    int getDelaySeconds() {
        return delaySeconds;
    }

    int getPriority() {
        return priority;
    }

    int getMode() {
        return mode;
    }

    String getAccountId() {
        return accountId;
    }

    String getEndpoint() {
        return endpoint;
    }

    String getTraceId() {
        return traceId;
    }

    long getTimeWindow() {
        return timeWindow;
    }

    long getExpireTime() {
        return expireTime;
    }

    boolean getImmediate() {
        return immediate;
    }

    /**
     * Parse failures leave accountId null, and an unparsed config lacks a traceId, so both end up
     * false here.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(traceId);
    }

    boolean getEnabled() {
        return enabled;
    }

    boolean getReportOnce() {
        return reportOnce;
    }
}
