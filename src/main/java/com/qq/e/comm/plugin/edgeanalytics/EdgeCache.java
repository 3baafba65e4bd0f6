package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.e.comm.plugin.reporting.AdType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings that edge analytics overrides: the server registers, per setting name, the config
 * of the script whose stored result holds the setting's value. A result wins over every other
 * store of the settings (ConfigStore.getValue).
 */
class EdgeCache {
    /** The registered setting names with their script configs. */
    private static final Map<String, EdgeAnalyticsConfig> CONFIGS = new ConcurrentHashMap<String, EdgeAnalyticsConfig>();
    private static final String SUFFIX = "_ea";

    /** Registers the script config for a setting; text that gives no valid config is dropped. */
    static void register(String name, String config) {
        if (name == null) {
            return;
        }
        EdgeAnalyticsConfig parsed = new EdgeAnalyticsConfig.ConfigBuilder().setAccountId(name)
                .setTimeWindow(-1L).buildFromString(config);
        if (parsed.isValid()) {
            CONFIGS.put(name, parsed);
        } else {
            CONFIGS.remove(name);
        }
    }

    static void clear() {
        CONFIGS.clear();
    }

    /**
     * The value that the script's stored result holds for the setting: under the nested key (a
     * placement) when one is given, else under the setting's name. Null when there is none.
     */
    static Object getValue(String name, String nestedKey) {
        EdgeAnalyticsConfig config = name == null ? null : CONFIGS.get(name);
        JSONObject result = config == null ? null : EdgeAnalytics.getInstance().getCachedByKey(config);
        if (result == null) {
            return null;
        }
        return result.opt(nestedKey == null ? name : nestedKey);
    }

    /** The name under which the overridden setting's own value is kept. */
    static String withSuffix(String name) {
        return name + SUFFIX;
    }

    /** Each registered setting with its config's mode: 1 for all ad types, 2 per ad type. */
    static Map<String, Integer> getTtls() {
        Map<String, Integer> modes = new HashMap<String, Integer>();
        for (Map.Entry<String, EdgeAnalyticsConfig> entry : CONFIGS.entrySet()) {
            modes.put(entry.getKey(), entry.getValue().getMode());
        }
        return modes;
    }

    /**
     * The overridden values that a request for the placement carries, by setting name; null when
     * no script has a result for it.
     */
    static JSONObject buildReport(String posId, AdType adType) {
        JSONObject report = new JSONObject();
        Iterator<String> names = CONFIGS.keySet().iterator();
        while (names.hasNext()) {
            String name = names.next();
            Object value = getValue(name, posId);
            if (value == null) {
                value = getValue(name, adType == null ? null : adType.getName());
            }
            if (value != null) {
                try {
                    report.put(name, value);
                } catch (JSONException ignored) {
                }
            }
        }
        return report.length() == 0 ? null : report;
    }
}
