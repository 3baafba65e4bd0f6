package com.bytedance.sdk.component.image;

/**
 * Told on the main thread how a load ended.
 */
public interface ImageCallback<T> {
    void onSuccess(ImageResponse<T> response);

    void onFailed(int code, String message, Throwable throwable);
}
