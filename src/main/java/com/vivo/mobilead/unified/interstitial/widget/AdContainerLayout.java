package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.bridge.AWClickListener;

/**
 * The card layout of an interstitial's detail view: its content is clipped to rounded corners,
 * and a subclass reports clicks on it to a widget listener.
 */
public abstract class AdContainerLayout extends RelativeLayout {
    private int radius;

    public AdContainerLayout(Context context) {
        super(context);
    }

    public abstract void setOnADWidgetClickListener(AWClickListener clickListener);

    /**
     * Rounds the corners by the radius in pixels; 0 leaves them square.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AdContainerLayout.this.radius);
            }
        });
        setClipToOutline(radius > 0);
    }

    public int getRadius() {
        return radius;
    }
}
