package com.bytedance.sdk.openadsdk.core.live.callback;

import java.util.Map;

/**
 * What the live plugin tells the ad side through its bridge (live.bridge.LiveBridgeHandler):
 * status changes, the room's close, links to open and the outcome of tracking calls.
 */
public interface LiveEventListener {
    void onStatusChanged(int status, String from, boolean clean);

    void onClose();

    void openLink(Map<String, String> params);

    void trackResult(boolean success, String url);
}
