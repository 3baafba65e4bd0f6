/*
 * A synchronized front end to TokenRegistry. verify registers the device-info handlers and
 * initializes TokenRegistry with the KeyProvider's config. setConfig forwards a tag, and getHandle
 * wraps a looked-up token. All three methods lock on the class, so none of them overlap.
 */
package com.volcengine.mobsecBiz.metasec.deviceinfo;

import android.content.Context;

import com.common.decrypt_string;

import device.probe.PglConfig;
import device.probe.TokenRegistry;

public final class SecurityBridge {
    public static synchronized void setConfig(String dataSrcTag) {
        TokenRegistry.applyConfig(dataSrcTag);
    }

    /**
     * Returns null when TokenRegistry has no token for deviceIdentify, so callers must check the
     * result.
     */
    public static synchronized SecureHandle getHandle(String deviceIdentify) {
        TokenRegistry.Token token = TokenRegistry.lookup(deviceIdentify);
        if (token != null) {
            return new SecureHandle(token);
        }
        return null;
    }

    public static synchronized boolean verify(Context context, KeyProvider keyProvider) {
        // Runs on every call, so Dispatcher has the handlers before initialize can use them. The
        // fourth argument to initialize is always null.
        DeviceInfoRegistrar.registerProviders();
        PglConfig cfg = keyProvider.getConfig();
        return TokenRegistry.initialize(
                context,
                cfg,
                decrypt_string.decrypt(new int[]{4618, 90, 109, 102, 104, 99, 112, 121, 121, 110, 97, 85, 103, 102}),
                null);
    }
}
