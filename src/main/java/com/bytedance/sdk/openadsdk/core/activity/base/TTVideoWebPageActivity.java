package com.bytedance.sdk.openadsdk.core.activity.base;

import android.webkit.WebSettings;

/**
 * The landing page of a video ad opened by a click: the page goes on with the ad's video, which
 * plays inline without waiting for a touch.
 */
public class TTVideoWebPageActivity extends TTWebPageActivity {
    @Override
    protected void configure(WebSettings settings) {
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
