package com.bytedance.sdk.openadsdk.core.oe.z;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;

/**
 * Tells the user that a click on a market ad led nowhere: the app could not be opened and there
 * is nothing to download for it.
 */
class DownloadTip {

    static void showUnavailable(final Context context) {
        if (context == null) {
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "The app is not available", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
