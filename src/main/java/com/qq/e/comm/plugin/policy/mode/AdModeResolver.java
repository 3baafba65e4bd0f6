package com.qq.e.comm.plugin.policy.mode;

import com.qq.e.comm.plugin.reporting.AdType;

/** The request mode of an ad kind (AdFlagHelper). */
public final class AdModeResolver {
    private AdModeResolver() {
    }

    /** Every kind that the network serves is eligible; the placement's own setting decides. */
    public static AdMode resolve(AdType adType) {
        return adType == null || adType == AdType.DEFAULT ? AdMode.NONE : AdMode.FLAG_ELIGIBLE;
    }
}
