package com.qq.e.comm.managers.setting;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The network's global settings that the host app sets before it starts the network: privacy
 * consent, channel, personalized ads, extra user data and the settings object. The network reads
 * them through the getters.
 */
public class GlobalSetting {
    private static volatile boolean agreePrivacyStrategy = true;
    private static volatile boolean agreeReadDeviceId = true;
    private static volatile boolean agreeReadAndroidId = true;
    private static volatile boolean enableMediationTool;
    private static volatile boolean enableVideoDownloadingCache = true;
    private static volatile Integer channel;
    private static volatile Integer personalizedState;
    private static volatile JSONObject settings = new JSONObject();
    private static final Map<String, String> extraUserData = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, String> preloadAdapterMaps = Collections.synchronizedMap(new HashMap<String, String>());

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public static void setAgreeReadDeviceId(boolean agree) {
        agreeReadDeviceId = agree;
    }

    public static boolean isAgreeReadDeviceId() {
        return agreePrivacyStrategy && agreeReadDeviceId;
    }

    public static void setAgreeReadAndroidId(boolean agree) {
        agreeReadAndroidId = agree;
    }

    public static boolean isAgreeReadAndroidId() {
        return agreePrivacyStrategy && agreeReadAndroidId;
    }

    public static boolean isEnableMediationTool() {
        return enableMediationTool;
    }

    public static boolean isEnableVideoDownloadingCache() {
        return enableVideoDownloadingCache;
    }

    public static void setChannel(int value) {
        channel = value;
    }

    /** The sub-channel the host set, or null. */
    public static Integer getChannel() {
        return channel;
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    /** The personalized-ads state the host set, or null. */
    public static Integer getPersonalizedState() {
        return personalizedState;
    }

    /** The settings object (never null); the host replaces it with setSettings. */
    public static JSONObject getSettings() {
        return settings;
    }

    public static void setSettings(JSONObject value) {
        settings = value == null ? new JSONObject() : value;
    }

    public static Map<String, String> getExtraUserData() {
        return extraUserData;
    }

    public static Map<String, String> getPreloadAdapterMaps() {
        return preloadAdapterMaps;
    }
}
