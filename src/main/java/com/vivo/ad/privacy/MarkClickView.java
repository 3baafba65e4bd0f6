package com.vivo.ad.privacy;

import android.content.Context;

/**
 * A TouchClickLayout made from code only.
 */
public abstract class MarkClickView extends TouchClickLayout {
    public MarkClickView(Context context) {
        super(context, null, 0);
    }
}
