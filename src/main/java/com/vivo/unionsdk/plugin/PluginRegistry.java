/*
 * Keeps one process-wide list of Plugin objects in registration order and initializes them one
 * after another. The single instance is created by the nested holder class the first time
 * getInstance is called.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    /**
     * Not synchronized, and getPlugins hands out this same list, so changes made through it reach
     * the registry.
     */
    private List<Plugin> plugins = new ArrayList<>();
    private static class InstanceHolder{
        private  static final PluginRegistry instance = new PluginRegistry();
    }

    public static PluginRegistry getInstance(){
        return InstanceHolder.instance;
    }

    public List<Plugin> getPlugins(){
        return plugins;
    }

    private PluginRegistry(){}

    /**
     * Duplicates are not filtered; registering the same plugin twice makes initPlugins call its
     * init twice.
     */
    public void register(Plugin plugin){
        plugins.add(plugin);
    }

    public void initPlugins(Context context){
        for(Plugin plugin : plugins){
            try {
                plugin.init(context);
            } catch (Throwable t) {
                LOG.e(decrypt_string.decrypt(new int[]{22861, 0, 34, 41, 56, 33, 40, 0, 44, 35, 44, 42, 40, 63}), decrypt_string.decrypt(new int[]{27724, 33, 35, 40, 57, 32, 41, 108, 37, 34, 37, 56, 108, 41, 62, 62, 35, 62}), t);
                StabilityMonitor.getInstance().reportException(t, false);
            }
        }
    }
}
