package com.vivo.ad.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.nativeimpl.ClickableTextView;

/**
 * A line of compliance text in a native ad (app name, size, links). The text is measured, drawn
 * and clicked through a ClickableTextView; CustomClickableSpan marks the parts that react to a
 * tap.
 */
public class FixedText extends View {
    /** Text size in dp the host asks for; 0 or less keeps the default. */
    public float size;
    /** Text colour the host asks for; 0 keeps the default. */
    public int color;
    private final ClickableTextView textDrawer;

    public FixedText(Context context, float size, int color) {
        super(context);
        this.size = size;
        this.color = color;
        textDrawer = new ClickableTextView(this, context);
    }

    public void setText(CharSequence text) {
        textDrawer.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textDrawer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(textDrawer.getWidthMeasureSpec(), textDrawer.getHeightMeasureSpec());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textDrawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (textDrawer.onTouchEventFixedText(event)) {
            return true;
        }
        textDrawer.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * A tappable part of the text; a tap runs the given listener.
     */
    public static class CustomClickableSpan extends ClickableSpan {
        private final OnClickListener listener;

        public CustomClickableSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }
    }
}
