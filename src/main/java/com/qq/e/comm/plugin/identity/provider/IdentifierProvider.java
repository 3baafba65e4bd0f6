package com.qq.e.comm.plugin.identity.provider;

import android.content.Context;

import com.qq.e.comm.plugin.identity.cache.DeviceInfoProvider;

/** The device identifiers from the shared file cache, as the JSON text the network sends. */
public class IdentifierProvider {
    private static final IdentifierProvider INSTANCE = new IdentifierProvider();
    private static final DeviceInfoProvider INFO = new DeviceInfoProvider();

    public static IdentifierProvider getInstance() {
        return INSTANCE;
    }

    /** The key the identifiers go under in a request. */
    public static String getKey() {
        return "dids";
    }

    public static String getIdentifier(Context context) {
        return INFO.getDeviceId(context);
    }
}
