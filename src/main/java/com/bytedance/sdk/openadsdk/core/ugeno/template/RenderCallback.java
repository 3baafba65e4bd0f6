package com.bytedance.sdk.openadsdk.core.ugeno.template;

import android.view.View;

import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * The end of one template render: the built component tree, or the failure's code and message.
 */
public interface RenderCallback {
    void onFailure(int code, String message);

    void onSuccess(BaseView<View> component);
}
