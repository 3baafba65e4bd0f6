package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.manager.MediationManager;

/**
 * The mediation manager of a splash ad that this network serves itself, without mediation.
 */
public class MediationSplashManagerDefault implements MediationManager {
}
