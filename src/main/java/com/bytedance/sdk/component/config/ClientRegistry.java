package com.bytedance.sdk.component.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * One Client per network client id: its host config, its config store and loader, and how often
 * each host was hit since the config last changed.
 */
public class ClientRegistry {
    private static final ClientRegistry INSTANCE = new ClientRegistry();

    private final Map<Integer, Client> clients = new ConcurrentHashMap<>();
    private final Map<Integer, ConfigLoader> loaders = new ConcurrentHashMap<>();

    public static ClientRegistry getInstance() {
        return INSTANCE;
    }

    public Client getSettings(int id) {
        Client client = clients.get(id);
        if (client == null) {
            synchronized (clients) {
                client = clients.get(id);
                if (client == null) {
                    client = new Client(id);
                    clients.put(id, client);
                }
            }
        }
        return client;
    }

    /** Same as getSettings, under the name some callers use. */
    public Client getClient(int id) {
        return getSettings(id);
    }

    /** Same as getSettings, under the name some callers use. */
    public Client get(int id) {
        return getSettings(id);
    }

    public ConfigLoader getLoader(int id, Context context) {
        ConfigLoader loader = loaders.get(id);
        if (loader == null) {
            synchronized (loaders) {
                loader = loaders.get(id);
                if (loader == null) {
                    loader = new ConfigLoader(context, id);
                    loaders.put(id, loader);
                }
            }
        }
        return loader;
    }

    public static class Client {
        private final int id;
        private final Map<String, Integer> hostHitCounts = new ConcurrentHashMap<>();
        private volatile boolean debug;
        private volatile ConfigHolder holder;
        private volatile ConfigStore store;

        Client(int id) {
            this.id = id;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setConfigHolder(ConfigHolder holder) {
            this.holder = holder;
        }

        /**
         * Loads the stored config: the main process reads its own copy, other processes the one
         * the main process shared.
         */
        public void init(Context context, boolean mainProcess) {
            ConfigStore configStore = new ConfigStore(context, true, id);
            if (mainProcess) {
                configStore.loadConfig();
            } else {
                configStore.refreshConfig();
            }
            store = configStore;
            ClientRegistry.getInstance().getLoader(id, context).initTimestamp();
        }

        /**
         * The host's listener, behind one that first stores each received config.
         */
        public ConfigHolder.Listener getListener() {
            final ConfigHolder current = holder;
            if (current == null) {
                return null;
            }
            final ConfigHolder.Listener listener = current.getListener();
            return new ConfigHolder.Listener() {
                @Override
                public void onInit() {
                    if (listener != null) {
                        listener.onInit();
                    }
                }

                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }

                @Override
                public void onConfigReceived(JSONObject data) {
                    ConfigStore configStore = store;
                    if (configStore != null) {
                        configStore.updateConfig(data);
                    }
                    if (listener != null) {
                        listener.onConfigReceived(data);
                    }
                }
            };
        }

        public ConfigHolder.ParamsProvider getParamsProvider() {
            ConfigHolder current = holder;
            return current == null ? null : current.getParamsProvider();
        }

        public ConfigHolder.Provider getProvider() {
            ConfigHolder current = holder;
            return current == null ? null : current.getProvider();
        }

        public boolean isHostConfigEnabled() {
            ConfigHolder current = holder;
            return current != null && current.isHostConfigEnabled();
        }

        /**
         * Each client keeps its config in a preference file of its own.
         */
        public String getPrefsName() {
            return "net_config_" + id;
        }

        public void recordHostHit(String host) {
            if (host == null) {
                return;
            }
            synchronized (hostHitCounts) {
                Integer count = hostHitCounts.get(host);
                hostHitCounts.put(host, count == null ? 1 : count + 1);
            }
        }

        public void clearHostHitCounts() {
            hostHitCounts.clear();
        }
    }
}
