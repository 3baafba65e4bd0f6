package com.valtevio.rhsdk;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Puts the channel's plugin classes where PluginFactory.loadPluginInfo puts them for a matching
 * channel: their names in the factory's table, user plugin as type 1 and pay plugin as type 2.
 * The program names them by hidden strings, which the stand-in decoder does not turn into class
 * names.
 */
public final class ChannelPlugins {
    private ChannelPlugins() {
    }

    @SuppressWarnings("unchecked")
    public static void install(Class<? extends IUser> user, Class<? extends IPay> pay) throws Exception {
        Field field = PluginFactory.class.getDeclaredField("supportedPlugins");
        field.setAccessible(true);
        Map<Integer, String> plugins = (Map<Integer, String>) field.get(PluginFactory.getInstance());
        plugins.clear();
        if (user != null) {
            plugins.put(IUser.PLUGIN_TYPE, user.getName());
        }
        if (pay != null) {
            plugins.put(IPay.PLUGIN_TYPE, pay.getName());
        }
    }
}
