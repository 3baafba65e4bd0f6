package com.qq.e.comm.plugin.net.cache;

import com.qq.e.comm.plugin.cache2.NetworkProbe;

/**
 * The network's cache of resolved ad hosts: started with the SDK, and refreshed once the other
 * modules are up.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /** Loads the cached hosts and starts probing them, as far as the probe settings allow. */
    public void init() {
        NetworkProbe.getInstance().start();
    }

    /** Fetches the host list again unless the cached one is still fresh. */
    public void refresh() {
        NetworkProbe.getInstance().refreshHosts(false);
    }
}
