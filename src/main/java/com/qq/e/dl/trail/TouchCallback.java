package com.qq.e.dl.trail;

import android.graphics.Canvas;

/**
 * Draws over or under a node's view, in the view's size.
 */
public interface TouchCallback {

    void draw(Canvas canvas, int width, int height);

    void drawBackground(Canvas canvas, int width, int height);
}
