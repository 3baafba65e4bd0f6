package com.tencent.turingfd.sdk.ams.au;

import java.io.Closeable;

public class Ara {
    /** Closes a stream or channel that may be null, ignoring any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
