package com.vivo.mobilead.util;

import java.io.Closeable;

/**
 * Closes streams and snapshots without letting a failed close reach the caller.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    VADLog.w("IoUtils", "close failed: " + e.getMessage());
                }
            }
        }
    }

    public static void closeAll(Closeable... closeables) {
        closeQuietly(closeables);
    }
}
