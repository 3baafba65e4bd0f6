package com.vivo.mobilead.lottie;

import android.graphics.ColorFilter;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): the animatable properties a value callback can target. */
public final class LottieProperty {
    public static final Integer OPACITY = 4;
    public static final Float STROKE_WIDTH = 2f;
    public static final ColorFilter COLOR_FILTER = new ColorFilter();

    private LottieProperty() {
    }
}
