package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;

/** Tests on an ad's data. */
public final class AdDataUtil {
    private AdDataUtil() {
    }

    /** The ad was loaded by a loader of the primary kinds (splash and full-screen video). */
    public static boolean isGdtType(AdInfo adInfo) {
        AdType type = adInfo == null ? null : adInfo.getLoader();
        return type != null && type.isPrimaryType();
    }

    /** The ad was loaded by a loader of the secondary kinds (native, banner, content). */
    public static boolean isSpecialOrType(AdInfo adInfo) {
        AdType type = adInfo == null ? null : adInfo.getLoader();
        return type != null && type.isSecondaryType();
    }
}
