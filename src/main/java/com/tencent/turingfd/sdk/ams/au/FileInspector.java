package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Names the app package that a mapped archive belongs to. */
public class FileInspector {
    /** The archive's package name, or null when it is not a readable package. */
    public static String describe(Context context, String path) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            return info == null ? null : info.packageName;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
