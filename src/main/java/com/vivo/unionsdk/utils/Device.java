package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.config.CacheStore;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;

/**
 * Device facts: product name and the advertising ids kept in the config cache.
 */
public final class Device {

    static final String KEY_OAID = "oaid";
    static final String KEY_VAID = "vaid";

    /** VAID is served by the system from Android 10 on. */
    private static final int VAID_MIN_SDK = 29;

    private Device() {
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    /**
     * VAID exists only on the brand's own phones from Android 10 on.
     */
    public static boolean isSupportVaid() {
        return Helpers.isVivoMobile() && Build.VERSION.SDK_INT >= VAID_MIN_SDK;
    }

    /**
     * The host has to supply ids itself when this device cannot give them.
     */
    public static boolean needHostGetDeviceId() {
        return !isSupportVaid();
    }

    /**
     * The ids cached for this app; fields that were never stored stay empty.
     */
    public static IdInfo getDeviceAvalidIds(Context context) {
        DeviceIdInfo info = new DeviceIdInfo();
        if (context == null) {
            return info;
        }
        CacheStore store = new CacheStore(context);
        String oaid = store.get(KEY_OAID, null);
        if (!TextUtils.isEmpty(oaid)) {
            info.setValue(oaid);
        }
        info.setVaid(store.get(KEY_VAID, null));
        return info;
    }
}
