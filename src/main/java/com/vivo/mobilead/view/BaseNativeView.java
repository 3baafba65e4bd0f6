package com.vivo.mobilead.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.mobilead.util2.AttributeBaseView;

/**
 * The base of the native ad views. It records touches as AttributeBaseView does.
 */
public class BaseNativeView extends AttributeBaseView {

    public BaseNativeView(Context context) {
        super(context);
    }

    public BaseNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
