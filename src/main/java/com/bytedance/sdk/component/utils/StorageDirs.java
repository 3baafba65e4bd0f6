package com.bytedance.sdk.component.utils;

import android.content.Context;

import java.io.File;

/**
 * The network's cache folders. With several processes each process gets its own folder below the
 * named one, so that two processes never trim each other's files.
 */
public class StorageDirs {

    public static File getInternalCacheDir(Context context, boolean multiProcess, String name) {
        return dir(context.getCacheDir(), context, multiProcess, name);
    }

    /** The external cache folder, or the internal one where no external storage is mounted. */
    public static File getExternalCacheDir(Context context, boolean multiProcess, String name) {
        File external = null;
        try {
            external = context.getExternalCacheDir();
        } catch (Throwable ignored) {
        }
        return dir(external != null ? external : context.getCacheDir(), context, multiProcess, name);
    }

    private static File dir(File base, Context context, boolean multiProcess, String name) {
        File dir = new File(base, name);
        if (multiProcess) {
            String process = DeviceUtils.getProcessName(context);
            if (process != null && !process.equals(context.getPackageName())) {
                dir = new File(dir, process.replace(':', '_'));
            }
        }
        return dir;
    }
}
