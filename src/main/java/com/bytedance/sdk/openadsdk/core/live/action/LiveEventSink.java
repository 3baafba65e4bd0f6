package com.bytedance.sdk.openadsdk.core.live.action;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.bridge.BridgeEvent;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveEvent;

import org.json.JSONObject;

import java.util.Map;

/**
 * The live plugin as the ad side drives it, over its bridge. Two implementations name some calls
 * differently (LiveAdController and LiveBridgeHandler): each pair below is one call under its two
 * names, and each implementation gives one of them.
 */
interface LiveEventSink {
    void setBridge(Bridge bridge);

    boolean isSupportedType(String liveId, int liveType);

    void onStatusChanged(String status, AdModel model, long adId);

    void onClose();

    int sendLiveAd(Context context, AdModel ad, Map<String, Object> extras);

    int checkAndRun(Context context, AdModel ad, Map<String, Object> extras);

    boolean isReady(AdModel ad);

    String getLiveUrl();

    void notifyLiveState(String value, boolean enabled);

    int getStatusCode(AdModel ad);

    int getLegacyStatus(AdModel ad);

    int handleEvent(BridgeEvent event, boolean flag);

    /** The plugin's status; 2 is active. */
    default int getStatus() {
        return getLiveStatus();
    }

    default int getLiveStatus() {
        return getStatus();
    }

    default boolean isActive() {
        return isLiveActive();
    }

    default boolean isLiveActive() {
        return isActive();
    }

    /** 2 when the plugin is ready to show, 1 otherwise. */
    default int queryReady() {
        return getLiveMode();
    }

    default int getLiveMode() {
        return queryReady();
    }

    /** The extra data that the plugin sent. */
    default JSONObject getConfig() {
        return getExtras();
    }

    default JSONObject getExtras() {
        return getConfig();
    }

    /** Hands a live link to the plugin to open. */
    default int openLive(String url) {
        return processMessage(url);
    }

    default int processMessage(String msg) {
        return openLive(msg);
    }

    /** Has the plugin report its state, where it can. */
    default void reportStatus() {
    }

    default int dispatchEvent(LiveEvent event, boolean visible) {
        return handleEvent(event, visible);
    }
}
