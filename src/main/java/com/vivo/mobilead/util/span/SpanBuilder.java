package com.vivo.mobilead.util.span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * A text span set up in steps: bold, color and a shadow.
 */
public class SpanBuilder extends CharacterStyle {

    private boolean bold;
    private Integer color;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public SpanBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public SpanBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public SpanBuilder setShadow(float dx, float dy, float radius, int color) {
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowRadius = radius;
        this.shadowColor = color;
        return this;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        if (bold) tp.setTypeface(Typeface.create(tp.getTypeface(), Typeface.BOLD));
        if (color != null) tp.setColor(color);
        if (shadowRadius > 0) tp.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }
}
