package com.vivo.ad.privacy;

import android.content.Context;

/**
 * A TouchClickLayout made from code only.
 */
public abstract class PlainClickLayout extends TouchClickLayout {
    public PlainClickLayout(Context context) {
        super(context, null, 0);
    }
}
