package com.vivo.mobilead.unified.base.dynamicimage.view;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.countdown.ViewStatusListener;

/**
 * The image of a dynamic image ad, which tells its status listener when its window gains or
 * loses focus.
 */
public class DynamicImageView extends ImageView {
    private ViewStatusListener viewStatusListener;

    public DynamicImageView(Context context) {
        super(context);
    }

    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (viewStatusListener != null) {
            viewStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
