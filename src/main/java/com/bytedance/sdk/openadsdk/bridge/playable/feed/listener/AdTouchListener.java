package com.bytedance.sdk.openadsdk.bridge.playable.feed.listener;

import org.json.JSONObject;

/**
 * The playable page of a feed ad, as its tracker talks to it: its status and info, and when it is
 * shown, hidden or stopped.
 */
public interface AdTouchListener {
    void reportStatus(JSONObject status);

    JSONObject getPlayableInfo();

    void onVisible(JSONObject interactionInfo);

    void onInvisible(JSONObject interactionInfo);

    void onStop();
}
