package com.vivo.unionsdk.config2;

import android.content.Context;

import com.vivo.unionsdk.ChannelStore;

/**
 * Keeps the config of the installed client plugin, as ConfigItem JSON in the SDK store.
 */
public class PluginInfoStore {

    private static final String KEY_PLUGIN = "plugin_config";

    private final ChannelStore store;

    private PluginInfoStore(Context context) {
        store = ChannelStore.getInstance(context);
    }

    public static PluginInfoStore getInstance(Context context) {
        return new PluginInfoStore(context);
    }

    /**
     * The stored plugin config, or null when none is stored or it cannot be read.
     */
    public ConfigItem getConfigItem() {
        String json = store.getString(KEY_PLUGIN, null);
        return json == null ? null : ConfigItem.fromJson(json);
    }

    public boolean hasPlugin(String name) {
        ConfigItem item = getConfigItem();
        return item != null && item.name != null && item.name.equals(name);
    }

    public void save(ConfigItem item) {
        store.putString(KEY_PLUGIN, ConfigItem.toJson(item));
    }
}
