package com.vivo.mobilead.util;

/** Float comparison with a small tolerance. */
public final class FloatUtils {

    static final float EPSILON = 1e-6f;

    private FloatUtils() {
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
