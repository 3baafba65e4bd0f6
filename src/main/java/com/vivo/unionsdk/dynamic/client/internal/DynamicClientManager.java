package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.auth.PluginConnector;
import com.vivo.unionsdk.auth.Session;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.PluginInfoStore;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.utils.Helpers;

/**
 * Facts about the client that is running: whether it came from a downloaded plugin, whether its
 * service connection is up, and the versions involved.
 */
public class DynamicClientManager {

    /** Version code of this SDK build, as sent to the client service. */
    private static final int SDK_VERSION = 4870;

    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    private DynamicClientManager() {
    }

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the running client was loaded from a plugin.
     */
    public boolean isEnabled() {
        return Helpers.isDynamicEnv();
    }

    /**
     * True when that plugin client is bound to the client service.
     */
    public boolean isConnected() {
        Session session = SdkManager.getInstance().getLoginInfo();
        return isEnabled() && session instanceof PluginConnector && ((PluginConnector) session).getService() != null;
    }

    public int getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Version of the installed plugin, or of this SDK when no plugin is installed.
     */
    public int getPluginVersion() {
        ConfigItem item = HostContext.getContext() == null ? null : PluginInfoStore.getInstance(HostContext.getContext()).getConfigItem();
        return item == null ? SDK_VERSION : item.version;
    }

    /**
     * Version of the client code that is running, as text.
     */
    public String getVersion() {
        return String.valueOf(isEnabled() ? getPluginVersion() : SDK_VERSION);
    }
}
