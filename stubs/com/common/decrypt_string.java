/*
 * Stand-in for the string obfuscator's runtime, which is outside code and not served by any
 * registry. It does not decode: decrypt returns the values after the first one as characters,
 * as they stand, so that one call site always gives the same text.
 */
package com.common;

public final class decrypt_string {
    private decrypt_string() {
    }

    public static String decrypt(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < values.length; i++) {
            text.append((char) values[i]);
        }
        return text.toString();
    }
}
