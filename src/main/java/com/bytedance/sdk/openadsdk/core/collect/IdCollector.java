package com.bytedance.sdk.openadsdk.core.collect;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the package names of the apps installed on the device, as far as the system lets this
 * app see them.
 */
public class IdCollector {
    private static final IdCollector INSTANCE = new IdCollector();

    public static IdCollector getInstance() {
        return INSTANCE;
    }

    /** A new list each call (callers change it); empty when there is no context or the lookup fails. */
    public List<String> collect(Context context) {
        List<String> ids = new ArrayList<>();
        if (context == null) {
            return ids;
        }
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                ids.add(info.packageName);
            }
        } catch (Throwable ignored) {
        }
        return ids;
    }
}
