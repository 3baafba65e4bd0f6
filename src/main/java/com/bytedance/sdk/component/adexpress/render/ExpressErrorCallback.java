package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

/**
 * Told how a render ended: the rendered view with its result, or an error code and message.
 */
public interface ExpressErrorCallback {
    void onRenderSuccess(View view, ExpressRenderResult result);

    void onRenderFail(int errorCode, String errorMsg);
}
