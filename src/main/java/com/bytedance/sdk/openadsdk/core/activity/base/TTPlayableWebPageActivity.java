package com.bytedance.sdk.openadsdk.core.activity.base;

import android.webkit.WebSettings;

/**
 * The landing page of a playable ad: the game in the page plays its media without waiting for a
 * touch.
 */
public class TTPlayableWebPageActivity extends TTWebPageActivity {
    @Override
    protected void configure(WebSettings settings) {
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
