/*
 * Creates plugin objects from class names given in a map and registers them with the shared
 * PluginRegistry, then initializes every plugin the registry holds. Only entries whose key is
 * non-empty and starts with a fixed prefix, and whose value is a non-empty class name, are used. A
 * class that cannot be loaded, constructed or cast to Plugin is logged and reported, and the loop
 * moves on.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ModuleLoader {
    public static void loadPlugins(Context context, Map<String,String> clsMap) {
        for (String key : clsMap.keySet()) {
            if(!TextUtils.isEmpty(key) && key.startsWith(decrypt_string.decrypt(new int[]{57179, 8, 31, 16, 4, 22, 20, 31, 14, 23, 30, 4}))){
                String className = clsMap.get(key);
                if(TextUtils.isEmpty(className)){
                    continue;
                }
                try {
                    // Needs an accessible no-argument constructor; a class that does not implement
                    // Plugin fails here with a ClassCastException, which the catch below handles.
                    Plugin plugin = (Plugin) Class.forName(className).newInstance();
                    PluginRegistry.getInstance().register(plugin);
                } catch (Exception e) {
                    // The message carries the failing class name so the report can be traced to a
                    // map entry.
                    String errorMsg = decrypt_string.decrypt(new int[]{44769, 140, 142, 133, 148, 141, 132, 193, 198}) + className + decrypt_string.decrypt(new int[]{41083, 92, 91, 18, 21, 18, 15, 91, 30, 9, 9, 20, 9});
                    LOG.e(decrypt_string.decrypt(new int[]{51133, 240, 210, 217, 200, 209, 216, 241, 210, 220, 217, 216, 207}), errorMsg, e);
                    StabilityMonitor.getInstance().reportException(e, false);
                }
            }
        }
        // Runs over the whole registry, not just the plugins added in this call, so calling
        // loadPlugins again initializes the earlier plugins a second time.
        PluginRegistry.getInstance().initPlugins(context);
    }
}
