package com.bytedance.sdk.component.utils;

/**
 * Argument checks for the SDK's public calls: a failed check throws at once with the caller's
 * message, before anything is stored.
 */
public class Preconditions {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
