package com.vivo.ad.privacy;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.unified.base.bridge.AWClickListener;

/**
 * A rounded icon that reports clicks on an ad: it keeps where the finger went down and up
 * (screen coordinates), and subclasses build the click record for the widget listener from them.
 */
public abstract class TypedClickLayout extends AdIconView implements View.OnClickListener {
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    protected AWClickListener clickListener;

    public TypedClickLayout(Context context, int radius) {
        super(context, radius);
        setOnClickListener(this);
    }

    public TypedClickLayout(Context context, float[] radii) {
        super(context, radii);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AWClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The positions are stored before super handles the event, because super performs the click
     * on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (action == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }
}
