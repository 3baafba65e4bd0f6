package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The network layer's QUIC policy: whether QUIC is on, how good the current network is (its
 * level, 1 best to 4 worst, or 0 unknown), and how often each retry policy has failed, so that a
 * policy stops falling back once it has failed too often. The switches come from the plugin's
 * settings.
 */
public class Policies {
    /** How a request may use QUIC: not at all, with a fallback to HTTP, or forced. */
    public enum RetryPolicy {
        NONE(0), FALLBACK(1), FALLBACK_LENIENT(2), FORCED(3);

        private final int code;

        RetryPolicy(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    static final String KEY_ENABLED = "quicOn";
    static final String KEY_DEBUG = "quicDebug";
    static final String KEY_FAILURE_LIMIT = "quicFailLimit";
    private static final int DEFAULT_FAILURE_LIMIT = 3;
    private static final Policies INSTANCE = new Policies();

    private final Map<RetryPolicy, AtomicInteger> failures = new ConcurrentHashMap<>();

    public static Policies getInstance() {
        return INSTANCE;
    }

    private static int setting(String key, int defaultValue) {
        ConfigStore store = PluginManager.getInstance().getPluginSettings();
        return store == null ? defaultValue : store.getInt(key, defaultValue);
    }

    public boolean isEnabled() {
        return setting(KEY_ENABLED, 0) > 0;
    }

    public boolean isQuicSupported() {
        return isEnabled();
    }

    public boolean isDebugEnabled() {
        return setting(KEY_DEBUG, 0) > 0;
    }

    /** True while no policy has reached its failure limit. */
    public boolean isActive() {
        int limit = setting(KEY_FAILURE_LIMIT, DEFAULT_FAILURE_LIMIT);
        for (AtomicInteger count : failures.values()) {
            if (count.get() >= limit) {
                return false;
            }
        }
        return true;
    }

    /** The current network's level: 1 for wifi and ethernet, 2 for 4G and 5G, 3 for 3G, 4 for 2G, 0 when unknown. */
    public int getNetworkLevel(RetryPolicy policy, int adType) {
        DeviceInfo device = PluginManager.getInstance().getPluginDirectory();
        ConfigType type = device == null ? null : device.getDeviceCategory();
        if (type == null) {
            return 0;
        }
        switch (type) {
            case WIFI:
            case ETHERNET:
                return 1;
            case NET_4G:
            case NET_5G:
                return 2;
            case NET_3G:
                return 3;
            case NET_2G:
                return 4;
            default:
                return 0;
        }
    }

    /** The current network's level, for a download from the URL. */
    public int getSpeedGrade(String url) {
        return getNetworkLevel(null, 0);
    }

    /** A policy may fall back to plain HTTP until it has failed as often as the limit allows. */
    public boolean isFallbackAllowed(RetryPolicy policy) {
        if (policy == null || policy == RetryPolicy.FORCED || policy == RetryPolicy.NONE) {
            return false;
        }
        AtomicInteger count = failures.get(policy);
        return count == null || count.get() < setting(KEY_FAILURE_LIMIT, DEFAULT_FAILURE_LIMIT);
    }

    public void recordFailure(RetryPolicy policy, int reportKey) {
        if (policy != null) {
            AtomicInteger count = failures.get(policy);
            if (count == null) {
                AtomicInteger created = new AtomicInteger();
                count = failures.putIfAbsent(policy, created);
                if (count == null) {
                    count = created;
                }
            }
            count.incrementAndGet();
        }
    }

    public void recordSuccess(RetryPolicy policy) {
        if (policy != null) {
            failures.remove(policy);
        }
    }

    /** Each ad's settings start with the policies re-armed: the failure counts are cleared. */
    public void apply(AdInfo adInfo) {
        failures.clear();
    }
}
