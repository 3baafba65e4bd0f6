package com.vivo.mobilead.util2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The base layout of the ad views. It records touches as AttributeBaseView does.
 */
public class BaseAdLayout extends AttributeBaseView {

    public BaseAdLayout(Context context) {
        super(context);
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
