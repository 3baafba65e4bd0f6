package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.JsonWrapper;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network's application context and the settings the rest of the SDK reads through it. The
 * context is set once at init; the instance answers from the settings that the server last sent
 * (SdkSettings), each with the value used before any settings came.
 */
public class AppContext {
    private static volatile Context context;
    private static volatile AppContext instance;
    private static final Map<Integer, Object> COMPONENTS = new ConcurrentHashMap<>();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        if (value != null) {
            Context app = value.getApplicationContext();
            context = app != null ? app : value;
        }
    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    private static final UrlTracker TRACKER = new UrlTracker();

    /** What calls the ads' tracking links. */
    public static UrlTracker getTracker() {
        return TRACKER;
    }

    public static SdkSettings getSettings() {
        return SdkSettings.getInstance();
    }

    public static SdkSettings getSdkSettings() {
        return SdkSettings.getInstance();
    }

    public static SdkSettings getConfig() {
        return SdkSettings.getInstance();
    }

    private static final com.bytedance.sdk.openadsdk.core.event.AdEventReporter EVENT_REPORTER = new com.bytedance.sdk.openadsdk.core.event.AdEventReporter();

    /** Reports the events that the ads' pages send. */
    public static com.bytedance.sdk.openadsdk.core.event.AdEventReporter getAdEventReporter() {
        return EVENT_REPORTER;
    }

    /** The network's requests to its ad server. */
    public static AdRequestCallbacks getAdManager() {
        return com.bytedance.sdk.openadsdk.core.net.AdNetApi.getInstance();
    }

    /** Asks the ad server whether the user has earned an app ad's reward (params name the app). */
    public void loadAd(JSONObject params, final AdRequestCallbacks.AdRequestCallback callback) {
        com.bytedance.sdk.openadsdk.core.net.AdNetApi.getInstance().requestReward(params, new AdRequestCallbacks.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(AdResponse.AdResponseData.parse(result));
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public static AdRequestCallbacks getNetApi() {
        return com.bytedance.sdk.openadsdk.core.net.AdNetApi.getInstance();
    }

    /** The material of the ad's app for its download prompt, from the ad server; null when none. */
    public com.bytedance.sdk.openadsdk.core.config.MaterialInfo getMaterial(
            com.bytedance.sdk.openadsdk.core.config.AdModel model, String materialId) {
        return com.bytedance.sdk.openadsdk.core.net.AdNetApi.getInstance().requestMaterial(model, materialId);
    }

    /** A component that the host handed in by its id (AdSdkManager.registerPlugin), or null. */
    public static Object getComponent(int id) {
        return COMPONENTS.get(id);
    }

    static void putComponent(int id, Object component) {
        if (component == null) {
            COMPONENTS.remove(id);
        } else {
            COMPONENTS.put(id, component);
        }
    }

    private JSONObject values() {
        return SdkSettings.getInstance().toJson();
    }

    /** The app's own part of the settings, or null before the server sent one. */
    public JSONObject getAppConfig() {
        return values().optJSONObject("app_config");
    }

    public JSONObject getSwitchConfig() {
        return values().optJSONObject("switch_config");
    }

    public JSONObject getTemplateConfig(int type) {
        JSONObject templates = values().optJSONObject("template_config");
        return templates == null ? null : templates.optJSONObject(String.valueOf(type));
    }

    /** What answers the live plugin's queries: the settings, through query. */
    public static AppContext getAdProvider() {
        return getInstance();
    }

    /** The settings of the queried template; null when the settings hold none. */
    public JSONObject query(com.bytedance.sdk.openadsdk.core.model.AdQuery query) {
        return query == null ? null : getTemplateConfig(query.getTemplateId());
    }

    public JsonWrapper getJsonWrapper() {
        JSONObject json = values().optJSONObject("web_cache");
        return json == null ? null : JsonWrapper.fromJson(json);
    }

    public String getSettingValue() {
        return values().optString("setting_value", null);
    }

    public int getMaxCacheCount() {
        return values().optInt("max_cache_count", 2);
    }

    public int getTemplateCacheLimit() {
        return values().optInt("template_cache_limit", 20);
    }

    public int getMaxQueue() {
        return values().optInt("max_queue", 100);
    }

    public int getMinQueue() {
        return values().optInt("min_queue", 10);
    }

    public boolean isLogEnabled() {
        return values().optInt("log_enabled", 1) == 1;
    }

    /** Restricted mode: only the events the network itself needs are sent. */
    public boolean isRestricted() {
        return values().optInt("restricted", 0) == 1;
    }

    public boolean isLimitedMode() {
        return values().optInt("limited_mode", 0) == 1;
    }

    public boolean isDebugMode() {
        return values().optInt("debug", 0) == 1;
    }

    public boolean isDeviceLevelEnabled() {
        return values().optInt("device_level", 0) == 1;
    }

    public boolean isRemoteConfigEnabled() {
        return values().optInt("remote_config", 0) == 1;
    }

    public boolean isSubTypeEnabled(String subType) {
        return contains(values().optJSONArray("video_sub_types"), subType);
    }

    public boolean isNetworkRequired(String sourceId) {
        return contains(values().optJSONArray("network_required"), sourceId);
    }

    /** How a source loads: 4 is network only; by default the cache goes first. */
    public int getAdStrategy(String sourceId) {
        JSONObject strategies = values().optJSONObject("ad_strategy");
        return strategies == null ? 0 : strategies.optInt(sourceId, 0);
    }

    /** On which networks a sub type's video plays by itself: 1 wifi, 2 any, 3 never, 5 fast. */
    public int getAutoPlayNetType(int subType) {
        JSONObject types = values().optJSONObject("auto_play_net");
        return types == null ? 1 : types.optInt(String.valueOf(subType), 1);
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; list != null && value != null && i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
