/*
 * Holds the user agent in static volatile fields and resolves it from several sources. These are a
 * value passed to setUserAgent, a copy stored in SettingsStore that counts only while younger than
 * one day, and the user agent from NetworkSignalConfig when no value was set explicitly. When a
 * new value is adopted, update writes it back to SettingsStore with a timestamp, and lookups
 * report the current value to InfoRecorder. The two getUserAgent overloads read the store
 * differently: one through getStringIfFresh, the other by parsing a JSON entry, which also fills
 * cachedUserAgent.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.settings.network.signal.NetworkSignalConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * User Agent 管理工具类。
 */
public class UserAgentManager {


    /**
     * Set once setUserAgent gets a non-empty value; from then on neither getter falls back to
     * NetworkSignalConfig.
     */
    private static volatile boolean userAgentSet;
    private static volatile String userAgent = "";
    /**
     * Filled only by getUserAgent(boolean) from the stored JSON, and returned early when
     * useLocalFirst is set.
     */
    private static volatile String cachedUserAgent = "";

    public static void setUserAgent(String agent) {
        try {
            // Empty input leaves both the previous value and the flag unchanged.
            if (TextUtils.isEmpty(agent))
                return;

            UserAgentManager.userAgentSet = true;

            UserAgentManager.userAgent = agent;
            com.bytedance.sdk.openadsdk.tools.InfoRecorder.record(7, UserAgentManager.userAgent == null ? decrypt_string.decrypt(new int[]{14781}) : UserAgentManager.userAgent);

            update();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 获取User Agent。
     *
     * @return User Agent
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            String sp = decrypt_string.decrypt(new int[]{21991, 134, 151, 151, 184, 139, 136, 128, 184, 136, 134, 142, 131});
            // 86400000 ms is 24 hours, the freshness limit passed to the store.
            userAgent = com.bytedance.sdk.openadsdk.core.cache2.SettingsStore.getInstance().getStringIfFresh(sp, 86400000L);
            com.bytedance.sdk.openadsdk.tools.InfoRecorder.record(7, userAgent == null ? decrypt_string.decrypt(new int[]{57067}) : userAgent);
        }
        if (TextUtils.isEmpty(userAgent)) {
            // The network config is consulted only when no value was ever set explicitly.
            if (!userAgentSet) {
                NetworkSignalConfig config = AdSdkManager.getInstance().getNetworkSignalConfig();
                if (config != null) {
                    if (!TextUtils.isEmpty(config.getUserAgent())) {
                        userAgent = config.getUserAgent();
                        update();
                    }
                }

                com.bytedance.sdk.openadsdk.tools.InfoRecorder.record(7, userAgent == null ? decrypt_string.decrypt(new int[]{57067}) : userAgent);
            }
        }
        // Never returns null: a null field is replaced by a decoded constant.
        return userAgent != null ? userAgent : decrypt_string.decrypt(new int[]{57067});
    }

    /**
     * 获取User Agent，可优先使用本地缓存的值。
     *
     * @return User Agent
     */
    public static String getUserAgent(boolean useLocalFirst) {
        String gotUa = decrypt_string.decrypt(new int[]{32211});
        // A value already in memory always wins, whatever useLocalFirst says.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        if (useLocalFirst && !TextUtils.isEmpty(cachedUserAgent)) {
            return cachedUserAgent;
        }
        try {
            String json = com.bytedance.sdk.openadsdk.core.cache2.SettingsStore.getInstance().getString2(decrypt_string.decrypt(new int[]{33680, 241, 224, 224, 207, 252, 255, 247, 207, 255, 241, 249, 244}), null);
            long time = 0;
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                cachedUserAgent = jsonObject.getString(decrypt_string.decrypt(new int[]{28988, 74, 93, 80, 73, 89}));
                time = jsonObject.getLong(decrypt_string.decrypt(new int[]{12390, 18, 15, 11, 3}));
            }
            // Example: an entry stored 2 hours ago is returned. One stored 30 hours ago is
            // returned only when useLocalFirst is true; otherwise the method falls through to the
            // network config.
            if (!TextUtils.isEmpty(cachedUserAgent) && (useLocalFirst || System.currentTimeMillis() - time < 86400000)) {
                return cachedUserAgent;
            }
            // Same network fallback as the no-argument getter, reached only when the stored copy
            // was missing or stale.
            if (!userAgentSet) {
                NetworkSignalConfig config = AdSdkManager.getInstance().getNetworkSignalConfig();
                if (config != null) {
                    if (!TextUtils.isEmpty(config.getUserAgent())) {
                        userAgent = config.getUserAgent();
                        update();
                    }
                }

                com.bytedance.sdk.openadsdk.tools.InfoRecorder.record(7, userAgent == null ? gotUa : userAgent);
            }
        } catch (Exception ignored) {
        }
        // A malformed stored entry throws inside the try, skips the network fallback and ends here
        // with whatever value is in memory.
        return userAgent != null ? userAgent : gotUa;
    }

    /**
     * 将 User Agent 保存到缓存中。
     */
    private static void update() {
        // Only non-empty values are saved, stored together with a timestamp.
        if (!TextUtils.isEmpty(UserAgentManager.userAgent)) {
            com.bytedance.sdk.openadsdk.core.cache2.SettingsStore.getInstance().cacheWithTimestamp(
                    decrypt_string.decrypt(new int[]{21557, 84, 69, 69, 106, 89, 90, 82, 106, 90, 84, 92, 81}),
                    UserAgentManager.userAgent
            );
        }
    }
}
