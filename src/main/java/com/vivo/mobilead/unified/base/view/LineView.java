/*
 * Draws a horizontal bar that fills the view's height and whose length is a fraction of its width.
 * It also plugs into the virtual-view framework through IView and IViewExt. The framework's
 * measure and layout calls are forwarded to the ordinary View methods. The position where the last
 * touch was lifted is recorded and then sent with the click to the owning ViewBase as EventData.
 * Click areas are mapped through an optional IDynamicCondition.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;

class LineView extends View implements IView, IViewExt, View.OnClickListener {

    private Paint paint;
    /**
     * Last size reported by onSizeChanged; both stay 0 until the view is first sized.
     */
    private int width;
    private int height;
    /**
     * Pixel length of the bar, recomputed from width and scale whenever either one changes.
     */
    private int lineLength;

    /**
     * Defaults to 0, so nothing is drawn until setScale is given a positive value.
     */
    private float scale;

    private ViewBase viewBase;

    /**
     * Raw area id; getArea translates it through dynamicCondition.
     */
    private int clickArea = 0;
    /**
     * Coordinates of the last ACTION_UP, relative to this view and to the screen, read by onClick.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;

    private IDynamicCondition dynamicCondition;


    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // The default colour is parsed from a decrypted string; setLineColor replaces it.
        paint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{48894,221,202,203,200,184,184,184})));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setLineColor(int color){
        paint.setColor(color);
    }

    public void setViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(lineLength <= 0) return;
        // Stroke width equals the view height and the line runs along the vertical centre, so the
        // bar covers the full height. With width 200 and scale 0.5 it spans x 0 to 100.
        canvas.drawLine(0, height/2, lineLength, height/2, paint);
    }

    // The drawn line covers this fraction of the view's width.
    public void setScale(float scale) {
        this.scale = scale;
        // width is 0 before the first layout, so an early call gives length 0. onSizeChanged
        // redoes this product with the stored scale once the size is known.
        lineLength = (int)(this.width*scale);
        invalidate();
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Stroke width tracks the height so the bar stays as tall as the view after each resize.
        paint.setStrokeWidth(this.height);
        lineLength = (int)(this.width*scale);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        this.layout(l, t, r, b);
    }

    @Override
    public void onComMeasure(int width, int height){
        this.onMeasure(width,height);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        this.onLayout(changed,l,t,r,b);
    }

    @Override
    public int getComMeasuredHeight() {
        return this.getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return this.getMeasuredWidth();
    }
    
    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        this.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only lift coordinates are kept. They are recorded before the event reaches super, so
        // they are already set when the resulting click runs.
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

        // Without a viewBase there is no context to build EventData from, so the click is dropped.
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
    public void setClickArea(int inArea) {
        clickArea = inArea;
    }

    @Override
    public int getArea() {
        // Without a dynamic condition the area is always 0, whatever setClickArea stored.
        if(dynamicCondition != null){
            return dynamicCondition.getMappingArea(clickArea);
        }
        return 0;
    }

    @Override
    public void setDynamicCondition(IDynamicCondition dynamicCondition) {
        this.dynamicCondition = dynamicCondition;
    }
}
