package com.qq.e.comm.plugin.identity.provider;

import android.content.Context;

import com.qq.e.comm.plugin.identity.cache.AndroidIdReader;
import com.qq.e.comm.plugin.identity.cache.DigestIdProvider;

/** The device id the network sends: the digest of the Android id, made once it can be read. */
public class DeviceIdProvider {
    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();
    private static final DigestIdProvider ANDROID_ID = new DigestIdProvider() {
        @Override
        public String getDeviceId(Context context) {
            return AndroidIdReader.getAndroidId();
        }
    };

    public static DeviceIdProvider getInstance() {
        return INSTANCE;
    }

    /** The key the device id goes under in a request. */
    public static String getKey() {
        return "did";
    }

    public static String getDeviceId(Context context) {
        return ANDROID_ID.getId(context);
    }
}
