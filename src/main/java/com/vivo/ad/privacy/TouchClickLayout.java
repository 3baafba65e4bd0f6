package com.vivo.ad.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdViewLayout;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A layout that reports clicks on an ad: it keeps where the finger went down and up (screen
 * coordinates), and subclasses build the click record for the widget listener from them. Laid
 * out from an AdViewLayout, it becomes a larger touch area around what it holds.
 */
public abstract class TouchClickLayout extends FrameLayout implements View.OnClickListener {
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    protected AWClickListener clickListener;

    public TouchClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AWClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDataToView(AdViewLayout layout) {
        applyLayout(this, layout);
    }

    /**
     * Sizes the view from the layout (dp) and pads it by the layout's paddings, which widens the
     * area that takes the touch.
     */
    static void applyLayout(View view, AdViewLayout layout) {
        if (layout == null) {
            return;
        }
        Context context = view.getContext();
        view.setMinimumWidth(Math.max(0, layout.getWidthPx(context)));
        view.setMinimumHeight(Math.max(0, layout.getHeightPx(context)));
        int paddingX = layout.getPaddingX() > 0 ? DensityUtils.dip2px(context, layout.getPaddingX()) : 0;
        int paddingY = (int) Math.max(0, layout.getPaddingYPx(context));
        view.setPadding(paddingX, paddingY, paddingX, paddingY);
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
