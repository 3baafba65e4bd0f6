package com.vivo.mobilead.lottie;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): the renderer's trace sections; this stand-in only counts how deep they nest. */
public final class LottieTrace {

    private static int depth;

    private LottieTrace() {
    }

    public static synchronized void beginSection(String name) {
        depth++;
    }

    public static synchronized float endSection(String name) {
        if (depth > 0) depth--;
        return 0f;
    }

    public static synchronized int getDepth() {
        return depth;
    }
}
