package com.bytedance.sdk.openadsdk.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The SIM card's country.
 */
public class SimUtils {
    private static volatile String cachedRegion;

    /** The SIM's country code (ISO), read now; "" without a SIM. */
    public static String getSimRegion() {
        Context context = AppContext.getContext();
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = manager == null ? null : manager.getSimCountryIso();
        cachedRegion = region == null ? "" : region;
        return cachedRegion;
    }

    /** As getSimRegion, but the last reading serves while useCache is set. */
    public static String getSimRegion(boolean useCache) {
        String region = cachedRegion;
        return useCache && region != null ? region : getSimRegion();
    }
}
