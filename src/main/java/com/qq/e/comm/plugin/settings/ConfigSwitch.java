package com.qq.e.comm.plugin.settings;

import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The server's switches. A setting whose value is a switch key is looked up here: in the given
 * config (an ad's or a placement's) when there is one, else in the plugin's settings.
 */
public class ConfigSwitch {
    private static final ConfigSwitch INSTANCE = new ConfigSwitch();

    private ConfigSwitch() {
    }

    public static ConfigSwitch getInstance() {
        return INSTANCE;
    }

    private static ConfigStore store() {
        return PluginManager.getInstance().getPluginSettings();
    }

    /** The switch in the plugin's settings, or the default before the network has started. */
    public int getInt(String key, int defaultValue) {
        ConfigStore store = store();
        return store == null ? defaultValue : store.getInt(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public int resolveInt(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /** The switch in the given config; without one, the plugin's settings. */
    public int getInt(JsonWrapper config, String key, int defaultValue) {
        if (config == null || config.getJson() == null) {
            return getInt(key, defaultValue);
        }
        Object value = config.getJson().opt(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public int getIntValue(JsonWrapper config, String key, int defaultValue) {
        return getInt(config, key, defaultValue);
    }

    public int resolveIntForPolicy(JsonWrapper config, String key, int defaultValue) {
        return getInt(config, key, defaultValue);
    }

    /** The switch set for one placement, else the default. */
    public int getSwitchValue(String posId, String key, int defaultValue) {
        ConfigStore store = store();
        return store == null ? defaultValue : store.getIntWithKey(key, posId, defaultValue);
    }

    public String getString(JsonWrapper config, String key, String defaultValue) {
        if (config == null || config.getJson() == null) {
            ConfigStore store = store();
            return store == null ? defaultValue : store.getStringOrFallback(key, defaultValue);
        }
        Object value = config.getJson().opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Puts the switches that the settings hold for the ad's kind into the ad's own config; the
     * ad's own values win.
     */
    public void apply(JsonWrapper adConfig, AdType type) {
        ConfigStore store = store();
        JSONObject config = adConfig == null ? null : adConfig.getJson();
        Object switches = store == null || type == null ? null : store.getValue(type.getName());
        if (config == null || !(switches instanceof JSONObject)) {
            return;
        }
        Iterator<String> keys = ((JSONObject) switches).keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!config.has(key)) {
                try {
                    config.put(key, ((JSONObject) switches).opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /** The plugin settings' remote config as one object; empty before the network has started. */
    public JsonWrapper getSwitchJson() {
        ConfigStore store = store();
        String config = store == null ? null : store.getLocalConfig();
        try {
            return new JsonWrapper(config == null ? new JSONObject() : new JSONObject(config));
        } catch (Exception e) {
            return new JsonWrapper(new JSONObject());
        }
    }

    public JsonWrapper getConfig() {
        return getSwitchJson();
    }

    /** The switches that the settings hold for one placement id; without them, getConfig(). */
    public JsonWrapper getConfig(int id) {
        ConfigStore store = store();
        Object switches = store == null ? null : store.getValue(String.valueOf(id));
        return switches instanceof JSONObject ? new JsonWrapper((JSONObject) switches) : getConfig();
    }
}
