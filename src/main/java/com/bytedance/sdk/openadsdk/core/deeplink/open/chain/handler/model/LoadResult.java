package com.bytedance.sdk.openadsdk.core.deeplink.open.chain.handler.model;

import com.bytedance.sdk.openadsdk.core.config.MaterialInfo;

import java.util.Map;

/**
 * What an ad's detail request loaded, as the host's bridge receives it: the material of the ad's
 * app (null when only the request's params are known) and the request's params.
 */
public class LoadResult {
    private final MaterialInfo material;
    private final Map<String, Object> params;

    public LoadResult(MaterialInfo material, Map<String, Object> params) {
        this.material = material;
        this.params = params;
    }

    public MaterialInfo getMaterial() {
        return material;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
