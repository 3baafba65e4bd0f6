package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.ad.AdContainerView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Takes the clicks of an express ad through the ad's click flow, then tells the express view's
 * interaction listener that the ad was clicked.
 */
public class ExpressClickListener extends AdContainerView {
    private NativeExpressView expressView;

    public ExpressClickListener(Context context, AdModel adModel, String slotId, int adType) {
        super(context, adModel, slotId, adType);
    }

    public void setExpressView(NativeExpressView expressView) {
        this.expressView = expressView;
    }

    public NativeExpressView getExpressView() {
        return expressView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (expressView != null) {
            expressView.notifyAdClicked();
        }
    }
}
