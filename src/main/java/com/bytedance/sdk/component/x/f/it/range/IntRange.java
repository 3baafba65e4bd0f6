/*
 * Pairs a minimum and a maximum integer, validated once at construction and read-only afterwards.
 * Callers outside the package obtain instances only through the two static factories, because the
 * constructor is package-private.
 */
package com.bytedance.sdk.component.x.f.it.range;

import com.common.decrypt_string;

public class IntRange {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    IntRange(int min, int max, long duration) {
        // Equal bounds are accepted, so of(5, 5) succeeds while of(5, 4) throws.
        if (max < min) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{62651, 218, 207, 246, 212, 200, 207, 249, 218, 207, 216, 211, 232, 222, 213, 223, 248, 212, 206, 213, 207, 155, 200, 211, 212, 206, 215, 223, 155, 214, 222, 222, 207, 155, 218, 155, 216, 212, 213, 223, 210, 207, 210, 212, 213, 155, 147, 218, 207, 246, 212, 200, 207, 249, 218, 207, 216, 211, 232, 222, 213, 223, 248, 212, 206, 213, 207, 155, 133, 134, 155, 214, 218, 195, 248, 218, 216, 211, 222, 248, 212, 206, 213, 207, 146}));
        }
        this.min = min;
        this.max = max;
    }

    public static IntRange of(int min, int max) {
        return new IntRange(min, max, 172800000L);
    }

    public static IntRange defaults() {
        return new IntRange(1, 100, 172800000L);
    }
}
