package com.bytedance.sdk.openadsdk.model.base.ad;

import android.app.Activity;

/** A loaded ad that the app shows from one of its activities. */
public interface AdObject {
    void show(Activity activity);
}
