package com.bytedance.sdk.openadsdk.core.ugeno.listener;

import android.view.View;

/**
 * Told how rendering an ad's template ended: the view that was built, or the failure's code.
 */
public interface RenderListener {
    void onRenderSuccess(View view);

    void onRenderFail(int code);
}
