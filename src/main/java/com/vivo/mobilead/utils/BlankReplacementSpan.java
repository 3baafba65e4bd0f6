package com.vivo.mobilead.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** Replaces its text by blank space of a fixed width. */
public class BlankReplacementSpan extends ReplacementSpan {

    private final int width;

    public BlankReplacementSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // blank: nothing is drawn
    }
}
