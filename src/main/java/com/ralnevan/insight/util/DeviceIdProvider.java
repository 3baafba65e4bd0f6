/*
 * Supplies a per-install device identifier as a UUID string. getDeviceId is the entry point: under
 * the class lock it builds a throwaway instance only while the cached string is empty. That
 * constructor fills the shared static deviceUuid once: it reads a stored value from SpUtil, or
 * else derives one from a Settings.Secure value (random when that value is null) and saves it
 * back. Both statics live for the process, so later calls return the cached string without
 * touching storage.
 */
package com.ralnevan.insight.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralnevan.insight.runtime.SpUtil;
import com.common.decrypt_string;

import java.util.UUID;

public class DeviceIdProvider {

    /**
     * Empty means not yet resolved; each getDeviceId call retries resolution until a non-null UUID
     * replaces it with its string form.
     */
    private static String cachedDeviceId = "";

    private static volatile java.util.UUID deviceUuid;

    private DeviceIdProvider(Context context) {
        if (deviceUuid == null) {
            synchronized (DeviceIdProvider.class) {
                if (deviceUuid == null) {
                    SpUtil spUtil = SpUtil.getInstance();
                    String uuid = spUtil.getDeviceUuid(null);
                    if (uuid == null) {
                        String androidId = null;
                        try {
                            try {
                                ContentResolver mContentResolver = context.getContentResolver();
                                androidId = Settings.Secure.getString(mContentResolver, decrypt_string.decrypt(new int[]{35605, 116, 123, 113, 103, 122, 124, 113, 74, 124, 113}));
                            } catch (Throwable ignored) {
                                //Ignored.
                            }
                            if (androidId != null) {
                                // Name-based UUID: the same setting value always yields the same
                                // UUID, so the id can be rebuilt after stored preferences are
                                // lost, as long as that value is unchanged.
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(decrypt_string.decrypt(new int[]{52171, 190, 191, 173, 243})));
                            } else {
                                deviceUuid = UUID.randomUUID();
                            }
                        } catch (Throwable ignored) {
                        }
                        try {
                            // If both derivations failed, deviceUuid is still null and toString
                            // throws inside this try, so nothing is stored.
                            SpUtil.getInstance().setDeviceUuid(deviceUuid.toString());
                        } catch (Throwable ignored) {
                        }
                    } else {
                        deviceUuid = UUID.fromString(uuid);
                    }
                }
            }
        }
    }

    public UUID getUuid() {
        return deviceUuid;
    }

    public static String getDeviceId(Context context) {
        synchronized (DeviceIdProvider.class) {
            if (TextUtils.isEmpty(cachedDeviceId)) {
                UUID uuid = new DeviceIdProvider(context).getUuid();
                if (uuid != null) {
                    cachedDeviceId = uuid.toString();
                }
            }
            return cachedDeviceId;
        }
    }
}
