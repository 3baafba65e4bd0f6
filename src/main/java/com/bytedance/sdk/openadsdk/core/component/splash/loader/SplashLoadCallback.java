package com.bytedance.sdk.openadsdk.core.component.splash.loader;

/**
 * The answer of a splash material load: the loaded material, the record of a failure, or an early
 * result while a preload still runs.
 */
public interface SplashLoadCallback<T, E> {
    void onSuccess(T result);

    void onError(E error);

    void onPreloadResult(T result);
}
