package com.bytedance.adsdk.ugeno;

import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.animation.RippleTarget;

/**
 * What a template widget's Android view hands on to its component: window, measure, layout and
 * drawing.
 */
public interface ViewCallback {
    void onAttach();

    void onDetach();

    void onWindowFocusChanged(boolean hasFocus);

    int[] measure(int widthSpec, int heightSpec);

    void layout(int left, int top, int right, int bottom);

    void draw(Canvas canvas);

    void drawOverlay(Canvas canvas, RippleTarget target);

    void drawForeground(Canvas canvas);

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
