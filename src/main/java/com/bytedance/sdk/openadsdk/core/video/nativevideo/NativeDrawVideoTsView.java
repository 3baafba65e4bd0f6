package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;

/**
 * The video view of a draw ad (a full-screen feed of videos): no control panel, and the video
 * loops with its sound on while it is on screen.
 */
public class NativeDrawVideoTsView extends NativeVideoTsView {

    public NativeDrawVideoTsView(Context context, AdModel adModel) {
        super(context, adModel, false, false, AdUtils2.getAdTypeString(adModel), true, false);
    }
}
