package com.vivo.ad.privacy;

import android.content.Context;

/**
 * A TouchClickLayout made from code only.
 */
public abstract class ListenerClickView extends TouchClickLayout {
    public ListenerClickView(Context context) {
        super(context, null, 0);
    }
}
