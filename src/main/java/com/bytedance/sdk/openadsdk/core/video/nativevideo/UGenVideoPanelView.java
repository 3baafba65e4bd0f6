package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

/**
 * The control panel laid over a native ad's video (its template is drawn by the panel manager).
 * It shows only while the slot leaves the play to the user: a slot that plays by itself hides it.
 */
public class UGenVideoPanelView extends FrameLayout {

    public UGenVideoPanelView(Context context) {
        super(context);
    }

    public void setAdSlot(AdSlot adSlot) {
        setVisibility(adSlot != null && adSlot.isAutoPlay() ? GONE : VISIBLE);
    }
}
