package com.bytedance.sdk.openadsdk.core.component.splash.common.api;

import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashOutput;

/**
 * Loads the material (image or video) of a splash ad.
 */
public interface SplashLoader {
    void load(SplashLoadParams params, SplashLoadCallback<SplashOutput, SplashAdInfo> callback);
}
