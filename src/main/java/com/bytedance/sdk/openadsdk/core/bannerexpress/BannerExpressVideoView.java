package com.bytedance.sdk.openadsdk.core.bannerexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

/**
 * A banner ad with a video, rendered from its template (template type 1).
 */
public class BannerExpressVideoView extends NativeExpressVideoView {

    public BannerExpressVideoView(Context context, AdModel adModel, AdSlot adSlot) {
        super(false, context, adModel, adSlot, codeIdOf(adSlot));
    }
}
