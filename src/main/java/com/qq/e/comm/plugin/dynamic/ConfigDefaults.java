/*
 * Supplies each ad type's default JSON configuration and looks up single values in it.
 * getDefaultConfig uses the local source when CapabilityChecker enables the type and the remote
 * source otherwise, then calls that source's getter for the type. getConfigValue parses this text
 * once per ad type and caches the object, so the source picked on the first lookup holds for every
 * later one.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告默认配置
 */
class ConfigDefaults {
    private static final ConfigSource remoteSource = new RemoteConfigSource();
    private static final ConfigSource localSource = new LocalConfigSource();
    /**
     * Parsed configs keyed by ad type, filled lazily by getConfigValue with no locking.
     */
    private static final Map<AdType, JSONObject> jsonCache = new HashMap<AdType, JSONObject>(6);

    static String getDefaultConfig(AdType adType) {
        ConfigSource configSource;
        if (CapabilityChecker.isFeatureEnabled(adType)) {
            configSource = localSource;
        } else {
            configSource = remoteSource;
        }
        switch (adType) {
            case NATIVE:
                return configSource.getNativeConfig();
            case INTERSTITIAL:
                return configSource.getInterstitialConfig();
            case CONTENT:
                return configSource.getContentConfig();
            case UNIFIED_BANNER:
                return configSource.getUnifiedBannerConfig();
            case REWARDVIDEOAD:
                return configSource.getRewardVideoConfig();
            case SPLASH:
                return configSource.getSplashConfig();
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                return configSource.getUnifiedInterstitialConfig();
        }
        // Ad types without a case above fall through to this fixed string.
        return decrypt_string.decrypt(new int[]{41115, 224, 230});
    }

    static String getConfigValue(AdType adType, String key) {
        JSONObject config = jsonCache.get(adType);
        if (config == null) {
            try {
                config = new JSONObject(getDefaultConfig(adType));
            } catch (JSONException e) {
                config = new JSONObject();
            }
            jsonCache.put(adType, config);
        }
        return config.optString(key);
    }

    /**
     * Each getter returns the raw JSON text for one ad type; getDefaultConfig maps AdType values
     * onto them.
     */
    interface ConfigSource {
        String getInterstitialConfig();

        String getContentConfig();

        String getNativeConfig();

        String getUnifiedBannerConfig();

        String getUnifiedInterstitialConfig();

        String getRewardVideoConfig();

        String getSplashConfig();
    }
}
