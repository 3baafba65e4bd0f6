package com.bytedance.appinit.util;

import java.io.Closeable;

public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Closes without throwing; a null stream is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
