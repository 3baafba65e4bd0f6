package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.dynamic.client.internal.HostContext;

/**
 * Tells release builds handed to users ("outward") from debuggable builds.
 */
public final class MiitHelper {

    private MiitHelper() {
    }

    public static boolean isOutward() {
        Context context = HostContext.getContext();
        if (context == null) {
            return true;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
