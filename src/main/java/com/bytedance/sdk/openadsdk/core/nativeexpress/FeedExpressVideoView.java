package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

/**
 * A feed ad with a video, rendered from its template (template type 5).
 */
public class FeedExpressVideoView extends NativeExpressVideoView {

    public FeedExpressVideoView(Context context, AdModel adModel, AdSlot adSlot) {
        super(false, context, adModel, adSlot, codeIdOf(adSlot));
    }
}
