package com.bytedance.sdk.openadsdk.core.click.handler;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

import org.json.JSONObject;

/**
 * The host's plugins as the SDK knows them: each one that the host registered
 * (AdSdkManager.registerPlugin), by name, with its version and entry url.
 */
public class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    /** The registered plugins, or null before the first one. */
    public JSONObject getPluginInfo() {
        JSONObject config = AdSdkManager.getInstance().getConfig();
        return config == null ? null : config.optJSONObject("plugins");
    }

    /** Whether the host has registered a plugin yet. */
    public boolean isLoaded() {
        JSONObject plugins = getPluginInfo();
        return plugins != null && plugins.length() > 0;
    }
}
