/*
 * Reports whether the host app is marked debuggable by testing ApplicationInfo.FLAG_DEBUGGABLE,
 * and caches the answer in a static Boolean after the first call.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class AppDebugChecker {
    private static Boolean debuggable;

    public static boolean isDebuggable() {
        if (debuggable != null) return debuggable;
        // false is cached before the lookup, so if the package lookup throws, false sticks for the
        // rest of the process. The method is unsynchronized, so concurrent first calls may each do
        // the lookup.
        debuggable = false;

        try {
            Context ctx = AppContext.getContext();
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 16384).applicationInfo;
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{53044,103,91,120,91,85,80,81,70,97,64,93,88}), new Object[]{e});
        }
        return debuggable;
    }
}
