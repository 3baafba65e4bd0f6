package com.vivo.mobilead.util2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The container an ad source's own view is placed in. It records touches as AttributeBaseView does.
 */
public class BaseContainerView extends AttributeBaseView {

    public BaseContainerView(Context context) {
        super(context);
    }

    public BaseContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
