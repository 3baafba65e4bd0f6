package com.ralnevan.insight.fileutil;

import java.io.Closeable;
import java.io.File;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Applies an octal mode given as a number (493 is 0755): read and execute for everyone, write
     * for the owner. Returns whether every change took.
     */
    public static boolean reportPermission(String path, int mode) {
        File file = new File(path);
        boolean ok = file.setReadable((mode & 0444) != 0, (mode & 0044) == 0);
        ok &= file.setWritable((mode & 0222) != 0, (mode & 0022) == 0);
        ok &= file.setExecutable((mode & 0111) != 0, (mode & 0011) == 0);
        return ok;
    }
}
