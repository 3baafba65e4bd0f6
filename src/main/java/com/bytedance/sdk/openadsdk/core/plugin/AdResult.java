package com.bytedance.sdk.openadsdk.core.plugin;

import com.bykv.vk.openvk.api.proto.Result;

/**
 * What a plug-in's call came back with: its result (success, code, message and values), or null
 * when it gave none.
 */
public class AdResult {
    private final Result result;

    public AdResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return result == null ? "no result" : "code " + result.code() + ", success " + result.isSuccess();
    }
}
