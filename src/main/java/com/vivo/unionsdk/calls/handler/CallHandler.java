package com.vivo.unionsdk.calls.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * Runs one named SdkCall against the current client.
 */
public interface CallHandler {
    void handle(ISdkClient sdkClient, SdkCall sdkCall);
}
