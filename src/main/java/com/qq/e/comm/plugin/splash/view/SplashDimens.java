package com.qq.e.comm.plugin.splash.view;

/** The sizes of the splash ad's own controls, in pixels. */
final class SplashDimens {
    /** Above and below the countdown's text, and between its label and its seconds. */
    static final int PADDING_VERTICAL = 12;
    /** Left and right of the countdown's text. */
    static final int PADDING_HORIZONTAL = 24;

    private SplashDimens() {
    }
}
