package com.valtevio.ydtxcore.util;

import java.io.Closeable;

/**
 * Closes a stream, ignoring null and any failure.
 */
public class CloseUtil {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            LogUtil.warn(e);
        }
    }
}
