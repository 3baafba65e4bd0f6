package com.vivo.ad.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.vivo.ad.nativeimpl.NativeAdButtonDrawer;

/**
 * The action button of a native ad. Its rounded background and centred text are measured and
 * drawn by a NativeAdButtonDrawer.
 */
public class NativeAdButton extends android.view.View {
    private final NativeAdButtonDrawer buttonDrawer;

    public NativeAdButton(Context context) {
        super(context);
        buttonDrawer = new NativeAdButtonDrawer(this, context);
    }

    /**
     * Text shown instead of the default button text.
     */
    public void setText(String text) {
        buttonDrawer.setOverrideText(text);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buttonDrawer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(buttonDrawer.getWidthMeasureSpec(), buttonDrawer.getHeightMeasureSpec());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buttonDrawer.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buttonDrawer.draw(canvas);
        buttonDrawer.onDraw(canvas, buttonDrawer.getText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (buttonDrawer.onTouchEventFixedText(event)) {
            return true;
        }
        buttonDrawer.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
