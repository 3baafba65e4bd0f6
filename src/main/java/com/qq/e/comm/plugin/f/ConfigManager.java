package com.qq.e.comm.plugin.f;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The grouped configs of the plugin's settings (config task 3): each group id with its array,
 * kept for the ad requests, which carry them in their device part.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private final Map<String, JSONArray> groups = new ConcurrentHashMap<String, JSONArray>();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Reads the config task's setting; each group found replaces the one kept under its id. */
    public void load() {
        new ConfigTypeThree().read(new ConfigArrayListener(this));
    }

    static void handleConfigArray(ConfigManager configManager, String gId, JSONArray configArray) {
        configManager.groups.put(gId, configArray);
    }

    /** The kept groups by id; null while there is none. */
    public JSONObject toJson() {
        if (groups.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
                json.put(group.getKey(), group.getValue());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
