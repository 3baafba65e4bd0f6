package com.bytedance.embedapplog.util;

/**
 * Stand-in for the app-log SDK's encryptor, whose cipher lives in that SDK's native library and is
 * not part of this project. Without it nothing can be encrypted for the server, so every call
 * answers null, the value the callers already take as "could not encrypt".
 */
public final class TTEncryptUtils {
    private TTEncryptUtils() {
    }

    /** @param data the bytes to encrypt; @param length how many of them */
    public static byte[] a(byte[] data, int length) {
        return null;
    }
}
