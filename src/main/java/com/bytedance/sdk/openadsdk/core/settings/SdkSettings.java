package com.bytedance.sdk.openadsdk.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.ModelInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's settings as the settings server last sent them. update keeps the object in memory and in
 * a private SharedPreferences file, so a later start reads it back before the next fetch. Each getter
 * reads one key and falls back to the value used before any settings came.
 */
public class SdkSettings {
    static final String PREFS_NAME = "tt_sdk_settings";
    static final String KEY_SETTINGS = "settings";

    private static volatile SdkSettings instance;
    private volatile JSONObject values;

    private SdkSettings(JSONObject values) {
        this.values = values;
    }

    public static SdkSettings getInstance() {
        if (instance == null) {
            synchronized (SdkSettings.class) {
                if (instance == null) {
                    instance = new SdkSettings(load());
                }
            }
        }
        return instance;
    }

    /** Whether any settings have come from the server, now or at an earlier start. */
    public boolean isLoaded() {
        return values != null && values.length() > 0;
    }

    /** The links whose apps the device data reports on; empty while the settings name none. */
    public java.util.Set<String> getTrackedUrls() {
        java.util.Set<String> urls = new java.util.HashSet<>();
        JSONArray list = values.optJSONArray("tracked_urls");
        for (int i = 0; list != null && i < list.length(); i++) {
            String url = list.optString(i, null);
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /** A text value of one group of the settings; "" when the group or the key is missing. */
    public String getString(String group, String key) {
        JSONObject section = values.optJSONObject(group);
        return section == null ? "" : section.optString(key, "");
    }

    /** The template list that the settings carry under the key; null when they carry none. */
    public JSONArray loadTemplateArray(String key) {
        return key == null ? null : values.optJSONArray(key);
    }

    private static SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static JSONObject load() {
        SharedPreferences prefs = prefs();
        String stored = prefs == null ? null : prefs.getString(KEY_SETTINGS, null);
        if (!TextUtils.isEmpty(stored)) {
            try {
                return new JSONObject(stored);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    /** Takes the settings that the server sent and stores them. */
    public void update(JSONObject settings) {
        if (settings == null) {
            return;
        }
        values = settings;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_SETTINGS, settings.toString()).apply();
        }
    }

    public JSONObject toJson() {
        return values;
    }

    private boolean flag(String key, boolean defaultValue) {
        Object value = values.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        return defaultValue;
    }

    private boolean inList(String key, String value) {
        JSONArray list = values.optJSONArray(key);
        for (int i = 0; list != null && value != null && i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return flag("enabled", true);
    }

    /** Whether the server's settings switch the named feature on. */
    public boolean isEnabled(String feature) {
        return flag(feature, false);
    }

    public boolean isNonViewCheckOpen() {
        return flag("non_view_check", false);
    }

    public boolean isDirectDownload() {
        return flag("direct_download", false);
    }

    public boolean isPush() {
        return flag("push", false);
    }

    public boolean isTaskControl() {
        return flag("task_control", false);
    }

    public boolean isFixSize() {
        return flag("fix_size", false);
    }

    public boolean isDirectRunEnabled() {
        return flag("direct_run", false);
    }

    /** Bit 1: no crash report; bit 2: no ANR report; bit 8: monitor on. */
    public int getFeatureFlags() {
        return values.optInt("feature_flags", 0);
    }

    public boolean isMonitorCheckEnabled() {
        return flag("monitor_check", false);
    }

    public int getDailyShowLimit() {
        return values.optInt("daily_show_limit", Integer.MAX_VALUE);
    }

    public long getLogTimeout() {
        return values.optLong("log_timeout", 10000L);
    }

    public int getLogRetryCount() {
        return values.optInt("log_retry_count", 3);
    }

    /** Slots whose cache of loaded ads is kept, by code id. */
    public boolean isSlotEnabled(String codeId) {
        return inList("cache_slots", codeId);
    }

    /** How loaded reward (or full-screen) ads are cached: see RewardCache; 1 when the settings give none. */
    public int getRewardCacheMode(boolean fullScreen) {
        return values.optInt(fullScreen ? "full_screen_cache_mode" : "reward_cache_mode", 1);
    }

    /** Slots whose ads are rewarded videos, by code id. */
    public boolean isVideoSlot(String codeId) {
        return inList("video_slots", codeId);
    }

    /** Muted start for a play policy: the policies listed under mute_policies start muted. */
    public boolean isMuted(int policyType) {
        return inList("mute_policies", String.valueOf(policyType));
    }

    /** The least time between two reads of a cached entry, in milliseconds, by its key. */
    public long getReadInterval(String key) {
        JSONObject intervals = values.optJSONObject("read_intervals");
        return intervals == null ? 0L : intervals.optLong(key, 0L);
    }

    public boolean isPayloadEncryptEnabled() {
        return flag("payload_encrypt", false);
    }

    public boolean isNetworkProbeEnabled() {
        return values.optJSONObject("network_probe") != null;
    }

    /** Whether the per-field collection switches (AdSdkManager.getFieldSwitchConfig) apply. */
    public boolean isFieldConfigEnabled() {
        return flag("field_config_enabled", false);
    }

    /** The script that the settings give to run in pages of this tag once loaded; "" when none. */
    public String getInjectScript(String tag) {
        JSONObject scripts = values.optJSONObject("inject_js");
        return scripts == null || tag == null ? "" : scripts.optString(tag, "");
    }

    public JSONObject getDownloadSettings() {
        return values.optJSONObject("download_settings");
    }

    /** How often and how long the motion sensors are checked (mk.u); null while the settings name none. */
    public JSONObject getSensorCheckConfig() {
        return values.optJSONObject("sensor_check");
    }

    public JSONObject getNetworkProbeConfig() {
        return values.optJSONObject("network_probe");
    }

    public ModelInfo getModelInfo() {
        JSONObject model = values.optJSONObject("model_info");
        return model == null ? null : ModelInfo.parseJson(model);
    }

    public FeatureSwitch getFeatureSwitch() {
        JSONObject feature = values.optJSONObject("feature_switch");
        return feature == null ? null : new FeatureSwitch(feature);
    }

    public boolean isReportEnabled() {
        return flag("security_report", false);
    }

    public String[] getCheckClassNames() {
        JSONArray names = values.optJSONArray("check_classes");
        if (names == null) {
            return null;
        }
        String[] result = new String[names.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = names.optString(i);
        }
        return result;
    }

    public String getVerifyConfig() {
        return values.optString("verify_config", null);
    }

    public boolean isTrackingEnabled() {
        return flag("tracking", true);
    }

    public boolean isSecureReportEnabled() {
        return flag("secure_report", false);
    }

    public boolean isSecureEventEnabled() {
        return flag("secure_event", false);
    }

    public boolean isFileInstallCheckEnabled() {
        return flag("file_install_check", false);
    }

    public boolean isBrowserQueryEnabled() {
        return flag("browser_query", false);
    }

    public int getDeepLinkModeSetting() {
        return values.optInt("deeplink_mode", 0);
    }

    /** Which networks an ad of a sub type may download on; by default all. */
    public int getNetworkRule(int adSubType) {
        JSONObject rules = values.optJSONObject("network_rules");
        return rules == null ? 0 : rules.optInt(String.valueOf(adSubType), 0);
    }

    public String getApiHost() {
        return values.optString("api_host", null);
    }

    public String getTrackingHost() {
        return values.optString("tracking_host", null);
    }

    public String getTimeHost() {
        return values.optString("time_host", null);
    }

    public boolean isIntentCacheEnabled() {
        return flag("intent_cache", false);
    }

    public String getWhitelistDomains() {
        return values.optString("whitelist_domains", null);
    }

    /** Schemes that open in a new task. */
    public boolean isNewTaskScheme(String scheme) {
        return inList("new_task_schemes", scheme);
    }

    public boolean isIdUploadEnabled() {
        return flag("id_upload", false);
    }

    public JSONObject getPlayerConfig() {
        return values.optJSONObject("player_config");
    }

    public int getLoadTimeoutSeconds() {
        return values.optInt("load_timeout", 10);
    }

    /** The video load timeout of an ad type, in milliseconds. */
    public int getLoadTimeout(String adType) {
        JSONObject timeouts = values.optJSONObject("load_timeouts");
        return timeouts == null ? getLoadTimeoutSeconds() * 1000 : timeouts.optInt(adType, getLoadTimeoutSeconds() * 1000);
    }

    public int getDeliveryMode(int adType) {
        JSONObject modes = values.optJSONObject("delivery_modes");
        return modes == null ? 0 : modes.optInt(String.valueOf(adType), 0);
    }

    /** Whether a feed ad shows its own title before the app's name (true) or after it. */
    public boolean isAdTitleFirst() {
        return flag("ad_title_first", false);
    }

    /**
     * How a feed ad of a sub type treats its creative views: 1 makes the click views clickable as
     * creatives too; 0, the default, keeps the creative views apart.
     */
    public int getCreativeClickMode(int adSubType) {
        JSONObject modes = values.optJSONObject("creative_click_modes");
        return modes == null ? 0 : modes.optInt(String.valueOf(adSubType), 0);
    }

    public int getAutoPlayPolicy(int policyType) {
        JSONObject policies = values.optJSONObject("auto_play");
        return policies == null ? 1 : policies.optInt(String.valueOf(policyType), 1);
    }

    /** A value that the show report of an ad of the sub type carries; null when none is set. */
    public Integer getShowReportValue(int adSubType) {
        JSONObject values2 = values.optJSONObject("show_report_values");
        return values2 == null || !values2.has(String.valueOf(adSubType)) ? null : values2.optInt(String.valueOf(adSubType));
    }

    /** Bit 2: the splash's follow-up state is kept in memory rather than in the preferences. */
    public int getSplashStateFlags() {
        return values.optInt("splash_state_flags", 0);
    }

    public int getCacheStorageType() {
        return values.optInt("cache_storage", 0);
    }

    public boolean isAudioFocusEnabled() {
        return flag("audio_focus", true);
    }

    public boolean isEventVersion4Enabled() {
        return flag("event_v4", false);
    }

    public boolean isVideoCacheCheckEnabled() {
        return flag("video_cache_check", false);
    }

    public boolean isPendingUrlOpenDisabled() {
        return flag("pending_url_disabled", false);
    }

    public int getPendingUrlLimit() {
        return values.optInt("pending_url_limit", 0);
    }

    public List<String> getPendingUrls() {
        List<String> urls = new ArrayList<>();
        JSONArray list = values.optJSONArray("pending_urls");
        for (int i = 0; list != null && i < list.length(); i++) {
            String url = list.optString(i);
            if (!TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                urls.add(url);
            }
        }
        return urls;
    }

    /** The user agent's first part that the server sets for the SDK's web pages; empty when unset. */
    public String getPrefix() {
        return values.optString("user_agent_prefix", "");
    }

    /** True when the server turns off the security library's extra option. */
    public boolean isExtraOptionDisabled() {
        return flag("security_extra_option_disabled", false);
    }

    /** What the security library may collect (TokenManager). */
    public com.bytedance.sdk.openadsdk.model.settings.security.SecurityConfig getSecurityConfig() {
        return new com.bytedance.sdk.openadsdk.model.settings.security.SecurityConfig(values.optJSONObject("security"));
    }
}
