package com.volcengine.mobsecBiz.metasec.deviceinfo;

import device.probe.TokenRegistry;

/** The handle of a registered token, as SecurityBridge.getHandle gives it. */
public final class SecureHandle {
    public final TokenRegistry.Token token;

    public SecureHandle(TokenRegistry.Token token) {
        this.token = token;
    }
}
