package com.qq.e.comm.plugin.dl.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The backdrop laid under a media view: a dark rounded square of the given size.
 */
public class PlaceholderView extends View {
    private final int size;

    public PlaceholderView(Context context, int size) {
        super(context);
        this.size = size;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.DKGRAY);
        background.setCornerRadius(size / 8f);
        setBackgroundDrawable(background);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
