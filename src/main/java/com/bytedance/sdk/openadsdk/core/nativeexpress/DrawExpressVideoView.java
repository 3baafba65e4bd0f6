package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

/**
 * A draw (full-screen, swiped) video ad, rendered from its template (template type 9).
 */
public class DrawExpressVideoView extends NativeExpressVideoView {

    public DrawExpressVideoView(Context context, AdModel adModel, AdSlot adSlot) {
        super(false, context, adModel, adSlot, codeIdOf(adSlot));
    }
}
