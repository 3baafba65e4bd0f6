package com.bytedance.sdk.openadsdk.core.deeplink.open.chain;

import java.util.Map;

/**
 * A step of the deep-link opening chain. load returns true when this step opened the link;
 * otherwise a step hands the same map to the next one it holds.
 */
public interface LinkHandler {
    boolean load(Map<String, Object> map);
}
