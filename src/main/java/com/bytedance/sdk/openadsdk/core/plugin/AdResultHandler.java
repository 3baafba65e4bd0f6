package com.bytedance.sdk.openadsdk.core.plugin;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Hears how a call into a plug-in (AdSwitchConfig.invoke) ended; the values it returns go back to
 * the plug-in.
 */
public abstract class AdResultHandler {

    /** What the plug-in calls when it is done with the call. */
    public final ValueSet onCallResult(int code, AdResult result) {
        return handleResult(code, result);
    }

    protected abstract ValueSet handleResult(int code, AdResult result);
}
