package com.bytedance.sdk.openadsdk.module.live.data;

import java.util.Map;

/**
 * The media app's data for an ad's live room, left in AdCacheStore under the ad's request id.
 * LiveAdController tells it of the room's outcome: code 1 when the room opened, with its url.
 */
public interface LiveDataSet {
    void handle(int code, Map<String, Object> params);
}
