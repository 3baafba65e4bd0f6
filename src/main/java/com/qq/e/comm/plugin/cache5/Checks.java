package com.qq.e.comm.plugin.cache5;

/** Argument checks that fail with the given message. */
final class Checks {
    private Checks() {
    }

    static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
