/*
 * Two helpers used with web content. One hands a URI to an AdHost on the UI thread, but only if
 * the host accepts it. The other appends fixed text, a numeric code and optionally the app's
 * package name to a web settings user agent on the main thread.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.component.webview.Serializer;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.common.decrypt_string;

public class WebUtils {

    public static void dispatchUri(final Uri uri, final AdHost host) {
        // canHandle runs synchronously on the caller's thread, while handle runs later on the UI
        // thread, so the host's state may change in between.
        if (host != null && host.canHandle(uri)) {
            try {
                UiThreadHelper.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        host.handle(uri);
                    }
                });
            } catch (Exception e) {
                String message = decrypt_string.decrypt(new int[]{7703, 67, 67, 86, 121, 115, 101,
                        120, 126, 115, 88, 117, 125, 55, 127, 118, 121, 115, 123, 114, 66, 101,
                        126, 55, 114, 111, 116, 114, 103, 99, 126, 120, 121, 45, 55}) + e;
                // Only failures from posting are logged here; exceptions thrown by handle itself
                // occur later on the UI thread and are not caught.
                Logger2.log(decrypt_string.decrypt(new int[]{2108, 107, 89, 94, 106, 85, 89, 75}),
                        message);
            }
        }
    }

    public static void setUserAgentSuffix(final Serializer settings, final int code, final boolean appendPackageName) {
        if (settings == null) {
            return;
        }
        // The read and write both happen inside the main-thread runnable; nothing runs when the
        // current user agent is null or empty.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String userAgent = settings.getUserAgentString();
                if (TextUtils.isEmpty(userAgent)) {
                    return;
                }
                // Built from the current user agent, so each call appends another copy of the
                // suffix to whatever is already there.
                StringBuilder builder = new StringBuilder(userAgent);
                builder.append(decrypt_string.decrypt(new int[]{7448, 56, 119, 104, 125, 118, 71, 118,
                        125, 111, 107}))
                        .append(decrypt_string.decrypt(new int[]{609, 65, 14, 17, 4, 15, 62, 15, 4,
                                22, 18, 62, 20, 62, 18, 78}))
                        .append(code);
                if (appendPackageName) {
                    builder.append(decrypt_string.decrypt(new int[]{22846, 17})).append(
                            AdUtils2.getPackageName2());
                }
                settings.setUserAgentString(builder.toString());
            }
        });
    }

}
