package com.bytedance.sdk.openadsdk.core.bannerexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

/**
 * A banner ad without video, rendered from its template (template type 1).
 */
public class BannerExpressView extends NativeExpressView {

    public BannerExpressView(Context context, AdModel adModel, AdSlot adSlot) {
        super(false, context, adModel, adSlot, codeIdOf(adSlot), false);
    }
}
