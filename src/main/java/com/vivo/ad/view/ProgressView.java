package com.vivo.ad.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The progress text of an ad's material while it loads.
 */
public class ProgressView extends TextView {
    public ProgressView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * Size in dp and colour of the text.
     */
    public void setTextStyle(int textSizeDp, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        setTextColor(color);
    }
}
