package com.bytedance.sdk.openadsdk.core.plugin;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * The same answer to a plug-in call as AdResultHandler, heard under onResult.
 */
public abstract class PluginCallback extends AdResultHandler {

    @Override
    protected final ValueSet handleResult(int code, AdResult result) {
        return onResult(code, result);
    }

    protected abstract ValueSet onResult(int code, AdResult result);
}
