package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.component.net.NetworkClient;

import java.util.concurrent.TimeUnit;

/**
 * Holds the network's one HTTP client, made on first use with the network's timeouts. Every
 * request of the network (settings, templates, materials, reports) is made from it.
 */
public class ConfigHolder {
    static final long TIMEOUT_SECONDS = 10;
    private static volatile ConfigHolder instance;
    private final NetworkClient client;

    private ConfigHolder() {
        client = new NetworkClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    public NetworkClient getNetClient() {
        return client;
    }

    public NetworkClient getClient() {
        return client;
    }

    public NetworkClient getNetworkClient() {
        return client;
    }

    public NetworkClient getNetworkManager() {
        return client;
    }

    public NetworkClient getSettings() {
        return client;
    }
}
