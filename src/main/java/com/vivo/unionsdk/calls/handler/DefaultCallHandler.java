package com.vivo.unionsdk.calls.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * Answers a call that no handler knows with an empty reply, so the caller's own defaults apply
 * and its callback still runs.
 */
public class DefaultCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, SdkCall sdkCall) {
        LOG.w("DefaultCallHandler", "unknown call " + sdkCall.getCall());
        if (sdkCall.getCallback() != null) {
            sdkCall.getCallback().onSdkResult(new HashMap<String, String>());
        }
    }
}
