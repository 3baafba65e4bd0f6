package com.bytedance.sdk.openadsdk.model.data.extra;

import java.util.Map;

/**
 * Data that the media app leaves for an ad under the ad's extra key (AdCacheStore): asked with a
 * query code, it puts its answers into the given map.
 */
public interface AdExtraData {
    void query(int code, Map<String, Object> params);
}
