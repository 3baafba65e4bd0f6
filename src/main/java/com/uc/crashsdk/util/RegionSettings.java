package com.uc.crashsdk.util;

import com.uc.crashsdk.RuntimeInfo;

/**
 * Region-dependent values are read again after the international switch changes.
 */
public final class RegionSettings {
    private RegionSettings() {
    }

    public static void onInternationalChanged() {
        RuntimeInfo.resetRegion();
    }
}
