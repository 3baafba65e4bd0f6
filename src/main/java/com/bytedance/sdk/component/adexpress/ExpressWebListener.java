package com.bytedance.sdk.component.adexpress;

import android.app.Activity;

/**
 * Told when an activity is destroyed, so a view rendered in it can let go of its WebView.
 */
public interface ExpressWebListener {
    void onActivityDestroyed(Activity activity);
}
