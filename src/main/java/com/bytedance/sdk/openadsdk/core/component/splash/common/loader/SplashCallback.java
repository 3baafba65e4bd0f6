package com.bytedance.sdk.openadsdk.core.component.splash.common.loader;

/**
 * The answer of one splash load (from the cache or the network): the loaded result, or the record
 * of why the load failed.
 */
public interface SplashCallback<T, E> {
    void onSuccess(T result);

    void onError(E error);
}
