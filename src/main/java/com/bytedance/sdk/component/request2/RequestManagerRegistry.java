/*
 * Keeps one RequestManager per key in a static concurrent map and sends per-key calls to it.
 * obtain is the only method here that configures a manager. The other entry points go through
 * getOrCreateManager, which stores an empty manager for an unknown key, and that manager does
 * nothing in its guarded operations until obtain is called with the same key. A separate map
 * caches configs per key once one is seen, and a static list collects listeners.
 */
package com.bytedance.sdk.component.request2;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.request2.api.RequestInterface;
import com.bytedance.sdk.component.request2.api.RequestListener;
import com.bytedance.sdk.component.log.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestManagerRegistry {
    /**
     * Holds managers from obtain, keyed by the config's key, and from getOrCreateManager, keyed by
     * the type string, so both share one key space.
     */
    public static final ConcurrentHashMap<String, RequestManager> MANAGERS = new ConcurrentHashMap<String, RequestManager>();
    private static volatile List<RequestListener> listeners = new ArrayList<>();
    /**
     * Filled only by getConfigFor and never updated, so it keeps the first non-null config found
     * for a type even after obtain reconfigures that manager.
     */
    private static ConcurrentHashMap<String, RequestInfo> configs = new ConcurrentHashMap<>();

    public static RequestInterface obtain(RequestInfo requestConfig) {
        RequestInterface requestInterface = null;
        // A null config, empty key or missing context is logged and returns null.
        if (requestConfig == null || TextUtils.isEmpty(requestConfig.getKey()) || requestConfig.getContext() == null) {
            Log.e(decrypt_string.decrypt(new int[]{53295, 67, 64, 72, 112, 74, 93, 93, 64, 93}), decrypt_string.decrypt(new int[]{38949, 70, 74, 75, 67, 76, 66, 5, 74, 87, 5, 68, 65, 105, 74, 66, 99, 87, 74, 72, 5, 74, 87, 5, 70, 74, 75, 81, 64, 93, 81, 5, 76, 86, 5, 75, 80, 73, 73}));
        } else {
            RequestManager manager = MANAGERS.get(requestConfig.getKey());
            if (manager == null) {
                manager = new RequestManager(requestConfig);
                // If another thread stored a manager first, that one is kept and reconfigured with
                // this config, and the manager built here is discarded.
                RequestManager existing = MANAGERS.putIfAbsent(requestConfig.getKey(), manager);
                if (existing != null) {
                    manager = existing;
                    manager.applyConfig(requestConfig);
                }
            } else {
                // An existing manager is reconfigured in place, so the later obtain call for a key
                // replaces its config and dispatcher for every holder of that instance.
                manager.applyConfig(requestConfig);
            }
            MANAGERS.put(requestConfig.getKey(), manager);
            Logger2.debug(decrypt_string.decrypt(new int[]{46942, 55, 48, 55, 42, 126, 126, 59, 48, 58}), requestConfig);
            requestInterface = manager;
        }
        return requestInterface;
    }

    public static void setFetchListenerFor(FetchListener fetchListener, String type) {
        getOrCreateManager(type).setFetchListener(fetchListener);
    }

    public static void setEnabledFor(boolean enabled, String type) {
        getOrCreateManager(type).setEnabled(enabled);
    }

    public static List<RequestListener> getListeners() {
        return listeners;
    }

    /**
     * Null listeners are skipped; others are appended in call order.
     */
    public static void addListener(RequestListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Also true for an empty manager made by getOrCreateManager, and when the config has no cache
     * decoder, since getSettings then returns null.
     */
    public static boolean isNotReady(String type) {
        RequestManager mg = MANAGERS.get(type);
        return mg == null ||
                mg.getConfig() == null ||
                mg.getDispatcher() == null ||
                mg.getSettings() == null;
    }

    public static void preloadFor(String type) {
        Log.d(decrypt_string.decrypt(new int[]{28208, 92, 95, 87, 111, 67, 68, 81, 66, 68}), decrypt_string.decrypt(new int[]{51515, 122, 95, 119, 84, 92, 118, 90, 85, 90, 92, 94, 73, 24, 72, 79, 90, 73, 79}));
        // Disables the config before preloading; on an unconfigured manager both calls do nothing.
        setEnabledFor(false, type);
        getOrCreateManager(type).preload();
    }

    public static RequestInterface getOrCreateManager(String type) {
        RequestManager manager = MANAGERS.get(type);
        if (manager == null) {
            // putIfAbsent and then get means concurrent first callers all receive the one stored
            // instance; ConcurrentHashMap rejects a null type with a NullPointerException.
            MANAGERS.putIfAbsent(type, new RequestManager());
            manager = MANAGERS.get(type);
        }
        return manager;
    }

    public static void refreshFor(String type) {
        getOrCreateManager(type).refresh();
    }

    public static void trackEventFor(String type, String event) {
        getOrCreateManager(type).trackEvent(event);
    }

    public static void reportEventFor(String type, String event, List<String> str, boolean isClear, Map<String, String> map) {
        getOrCreateManager(type).reportEvent(event, str, isClear, map);
    }

    public static void flushFor(String type) {
        getOrCreateManager(type).flush();
    }

    public static void requestFor(CacheItem cacheItem, String type) {
        getOrCreateManager(type).request(cacheItem);
    }

    public static RequestInfo getConfigFor(String type) {
        // A cached entry wins, even if the manager's config changed after it was cached.
        RequestInfo config = configs.get(type);
        if (config == null) {
            config = getOrCreateManager(type).getConfig();
            // A null config is not cached, so an unconfigured key is looked up again on the next
            // call.
            if (config != null) {
                configs.put(type, config);
            }
        }
        return config;
    }
}
