package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

/**
 * Where the reporter keeps its files, under the app's files directory.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static File getCacheDir(Context context) {
        return new File(context.getFilesDir(), "efs");
    }

    /**
     * The older flow-limit file of one app id, replaced by shared preferences.
     */
    public static File getFlowLimitFile(Context context, String appId) {
        return new File(getCacheDir(context), "flow_" + appId);
    }
}
