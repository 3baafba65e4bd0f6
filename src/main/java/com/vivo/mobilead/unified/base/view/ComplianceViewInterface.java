package com.vivo.mobilead.unified.base.view;

import android.graphics.Canvas;

/**
 * A text element of a native ad that measures and draws itself onto its host view's canvas.
 */
public interface ComplianceViewInterface {
    void draw(Canvas canvas);

    void onDraw(Canvas canvas, String text);

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    int getWidthMeasureSpec();

    int getHeightMeasureSpec();

    String getText();

    int getTextColor();

    float getTextSize();
}
