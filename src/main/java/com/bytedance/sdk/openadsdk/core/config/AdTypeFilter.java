package com.bytedance.sdk.openadsdk.core.config;

/**
 * Ads that the config's extra features never apply to.
 */
class AdTypeFilter {

    /** A missing ad, or one that its server data marks disabled. */
    static boolean isExcluded(AdModel ad) {
        return ad == null || ad.isDisabled();
    }
}
