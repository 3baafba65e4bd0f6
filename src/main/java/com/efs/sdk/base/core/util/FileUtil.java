package com.efs.sdk.base.core.util;

import java.io.Closeable;
import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Deletes a file or a whole directory; a null or missing file is left alone.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            Log.w("efs.file", "cannot delete " + file);
        }
    }
}
