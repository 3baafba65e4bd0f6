/*
 * Opens an ad's action URL as an activity after a short delay on the main handler, and records the
 * outcome as events under a configurable label. Callers may call setLabel, then
 * launchWithFallback. The result reaches them only through the reported events.
 */
package com.bytedance.sdk.openadsdk.core.live.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

public class LiveLauncher {

    /**
     * Default label when setLabel is not called. The runnable reads this field when it runs, so a
     * label set before the delay ends is the one reported.
     */
    private String label = decrypt_string.decrypt(new int[]{25301});

    public LiveLauncher setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * 延迟 50ms 在主线程尝试打开链接，并按结果上报
     */
    public void launchWithFallback(final Context context, final AdModel adInfo) {
        MainHandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{18687, 158, 145, 155, 141, 144, 150, 155, 209, 150, 145, 139, 154, 145, 139, 209, 158, 156, 139, 150, 144, 145, 209, 169, 182, 186, 168}));
                    // A null model or action info throws here, and the catch below then skips
                    // every event report for this attempt.
                    intent.setData(Uri.parse(adInfo.getActionInfo().buildUrl()));
                    // NEW_TASK lets the launch work from a context that is not an activity, such
                    // as the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (ActivityUtils.startActivity(context, intent, null)) {
                        AdEventReporter.onEvent(adInfo, label, decrypt_string.decrypt(new int[]{9552, 52, 53, 53, 32, 60, 57, 62, 59, 15, 35, 37, 51, 51, 53, 35, 35, 15, 34, 53, 49, 60, 36, 57, 61, 53}));
                    } else {
                        AdEventReporter.onEvent(adInfo, label, decrypt_string.decrypt(new int[]{57136, 84, 85, 85, 64, 92, 89, 94, 91, 111, 86, 81, 89, 92, 111, 66, 85, 81, 92, 68, 89, 93, 85}));
                    }
                    // These two calls run after either branch, so the extra event and
                    // onDeepLinkOpened (with false) are sent whether or not the activity started.
                    AdEventReporter.onEventWithExtra(adInfo, label, decrypt_string.decrypt(new int[]{10653, 242, 237, 248, 243, 194, 232, 239, 241, 194, 252, 237, 237}), null);
                    AdEventManager.getInstance().onDeepLinkOpened(adInfo, label, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }, 50);
    }
}
