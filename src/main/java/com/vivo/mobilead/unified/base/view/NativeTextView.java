package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;

import java.io.File;

/**
 * The native view of an AdTextView: a text view whose background is a colour, a bitmap or an
 * image file, inside rounded borders. A click is sent to the node as event 0 with the release
 * point.
 */
class NativeTextView extends TextView implements IView, IViewExt, View.OnClickListener {
    private ViewBase viewBase;
    private IDynamicCondition dynamicCondition;
    private int clickArea;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private final float[] radii = new float[8];
    private int touchX;
    private int touchY;
    private int rawTouchX;
    private int rawTouchY;

    NativeTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Sets the text size in the given unit, or leaves it when the size is not positive.
     */
    public void applySize(int unit, float size) {
        if (size > 0) {
            setTextSize(unit == 0 ? TypedValue.COMPLEX_UNIT_PX : unit, size);
        }
    }

    public void applyStyle(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    public void setBorderTopLeftRadius(int radius) {
        radii[0] = radii[1] = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        radii[2] = radii[3] = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        radii[4] = radii[5] = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        radii[6] = radii[7] = radius;
    }

    /**
     * A colour background within the rounded borders; 0 removes it.
     */
    public void setTvBg(int color) {
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(radii.clone());
        setBackground(background);
    }

    public void setPicBg(Bitmap bitmap) {
        setBackground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * An image background from raw bytes, else from the file.
     */
    public void setFileBg(byte[] data, File file) {
        Bitmap bitmap = null;
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        setPicBg(bitmap);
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
