package com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.manager;

/**
 * The mediation side of a native ad, which the app asks the ad for.
 */
public interface MediationManager {
}
