package com.qq.e.comm.plugin.identity.provider;

import com.qq.e.comm.plugin.identity.IdProvider;
import com.qq.e.comm.plugin.identity.cache.DeviceInfoProvider;

/**
 * The device details from the shared file cache that a request carries only when a setting
 * allows it, under their own key.
 */
public class SensitiveInfoProvider {
    private static final DeviceInfoProvider INFO = new DeviceInfoProvider();

    public static IdProvider getInstance() {
        return INFO;
    }

    public static String getKey() {
        return "sdi";
    }
}
