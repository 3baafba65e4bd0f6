package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The root layout of an ad dialog: a plain linear layout that the dialog fills.
 */
public class ButtonAdView extends LinearLayout {
    public ButtonAdView(Context context) {
        super(context);
    }
}
