package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;

/**
 * The native view of a RatingView: five stars side by side, filled up to the rating. Mode 1 fills
 * a star partly for a fractional rating; any other mode fills only whole stars.
 */
class NativeRatingView extends View implements IView, IViewExt, View.OnClickListener {
    static final int STAR_COUNT = 5;
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private ViewBase viewBase;
    private IDynamicCondition dynamicCondition;
    private int clickArea;
    private float rating;
    private int ratingWidth;
    private int ratingHeight;
    private int ratingDivider;
    private int ratingMode = 1;
    private int touchX;
    private int touchY;
    private int rawTouchX;
    private int rawTouchY;

    NativeRatingView(Context context) {
        super(context);
        filledPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        emptyPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        setOnClickListener(this);
    }

    public void setViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    public void setRatingWidth(int ratingWidth) {
        this.ratingWidth = ratingWidth;
        requestLayout();
    }

    public void setRatingHeight(int ratingHeight) {
        this.ratingHeight = ratingHeight;
        requestLayout();
    }

    public void setRatingDivider(int ratingDivider) {
        this.ratingDivider = ratingDivider;
        requestLayout();
    }

    public void setRatingMode(int ratingMode) {
        this.ratingMode = ratingMode;
        invalidate();
    }

    /**
     * How much of star index (0 to 4) is filled, from 0 to 1.
     */
    float fillOf(int index) {
        float left = rating - index;
        if (left >= 1) {
            return 1;
        }
        if (left <= 0) {
            return 0;
        }
        return ratingMode == 1 ? left : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ratingWidth * STAR_COUNT + ratingDivider * (STAR_COUNT - 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(ratingHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ratingWidth <= 0 || ratingHeight <= 0) {
            return;
        }
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * (ratingWidth + ratingDivider);
            buildStar(left);
            canvas.drawPath(star, emptyPaint);
            float fill = fillOf(i);
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + ratingWidth * fill, ratingHeight);
                canvas.drawPath(star, filledPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left) {
        star.reset();
        float cx = left + ratingWidth / 2f;
        float cy = ratingHeight / 2f;
        float outer = Math.min(ratingWidth, ratingHeight) / 2f;
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (viewBase == null) {
            return;
        }
        EventData eventData = EventData.obtainData(viewBase.getVafContext(), viewBase);
        eventData.rawX = rawTouchX;
        eventData.rawY = rawTouchY;
        eventData.x = touchX;
        eventData.y = touchY;
        viewBase.sendEventData(0, eventData);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    @Override
    public int getArea() {
        return dynamicCondition != null ? dynamicCondition.getMappingArea(clickArea) : 0;
    }

    @Override
    public void setDynamicCondition(IDynamicCondition dynamicCondition) {
        this.dynamicCondition = dynamicCondition;
    }
}
