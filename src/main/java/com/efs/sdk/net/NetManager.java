package com.efs.sdk.net;

import com.efs.sdk.base.core.config.remote.RemoteConfigManager;

/**
 * Which parts of the app's network traffic the interceptors may record; the collector's config
 * turns each part on.
 */
public final class NetManager {
    private static final NetConfigManager CONFIG = new NetConfigManager();

    private NetManager() {
    }

    public static NetConfigManager getNetConfigManager() {
        return CONFIG;
    }

    public static final class NetConfigManager {
        private static boolean on(String key) {
            return RemoteConfigManager.getInstance().config.isOn(key);
        }

        public boolean getNetRequestHeaderCollectState() {
            return on("net_request_header");
        }

        public boolean getNetRequestBodyCollectState() {
            return on("net_request_body");
        }

        public boolean getNetResponseHeaderCollectState() {
            return on("net_response_header");
        }

        public boolean getNetResponseBodyCollectState() {
            return on("net_response_body");
        }
    }
}
