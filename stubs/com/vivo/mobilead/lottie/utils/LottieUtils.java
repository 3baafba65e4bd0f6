package com.vivo.mobilead.lottie.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): matrix and path helpers. */
public final class LottieUtils {

    private static final float SQRT_2 = (float) Math.sqrt(2);

    private LottieUtils() {
    }

    /** How much the matrix scales a unit diagonal, as one factor. */
    public static float getScale(Matrix matrix) {
        float[] points = {0, 0, SQRT_2, SQRT_2};
        matrix.mapPoints(points);
        float dx = points[2] - points[0];
        float dy = points[3] - points[1];
        return (float) Math.hypot(dx, dy) / 2f;
    }

    /** True when the matrix flattens one axis to nothing. */
    public static boolean hasZeroScaleAxis(Matrix matrix) {
        float[] points = {0, 0, 37394.729378f, 39575.2343807f};
        matrix.mapPoints(points);
        return points[0] == points[2] || points[1] == points[3];
    }

    /**
     * Keeps only the part of the path between start and end (fractions of its length), shifted
     * by offset.
     */
    public static void applyTrimPathIfNeeded(Path path, float start, float end, float offset) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        if (length == 0f || (start == 0f && end == 1f) || Math.abs(end - start) >= 1f) return;
        float from = length * start + offset;
        float to = Math.min(length * end + offset, length);
        Path trimmed = new Path();
        measure.getSegment(Math.max(0f, from), to, trimmed, true);
        path.set(trimmed);
    }
}
