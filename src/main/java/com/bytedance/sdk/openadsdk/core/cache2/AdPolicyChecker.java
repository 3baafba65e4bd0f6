package com.bytedance.sdk.openadsdk.core.cache2;

/**
 * The stored policy (AdSettings.getPolicy): 0 turns off the requests and checks that it governs; any
 * other value, 1 by default, leaves them on.
 */
public class AdPolicyChecker {

    public static boolean isDisabled() {
        return AdSettings.getInstance().getPolicy() == 0;
    }

    public static boolean isRestricted() {
        return isDisabled();
    }
}
