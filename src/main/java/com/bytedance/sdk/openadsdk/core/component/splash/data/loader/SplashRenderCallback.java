package com.bytedance.sdk.openadsdk.core.component.splash.data.loader;

import com.bytedance.sdk.openadsdk.core.component.splash.common.loader.SplashCallback;

/**
 * The answer of one splash render: the rendered ad or the record of why it failed, and a notice
 * when the ad that is shown turns out to be the one that the cache holds for its slot.
 */
public interface SplashRenderCallback<T, E> extends SplashCallback<T, E> {
    void onCacheMatched();
}
