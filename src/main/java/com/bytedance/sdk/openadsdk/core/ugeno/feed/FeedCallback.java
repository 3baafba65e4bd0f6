package com.bytedance.sdk.openadsdk.core.ugeno.feed;

import android.view.View;

import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * The result of rendering an ad's template: the rendered component, or the error's code and text.
 */
public interface FeedCallback {
    void onSuccess(BaseView<View> view);

    void onError(int code, String message);
}
