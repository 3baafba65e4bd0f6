package com.bytedance.sdk.openadsdk.widget;

import android.content.Context;
import android.widget.ProgressBar;

/** The spinning progress of the SDK's loading views; its drawable is set by the caller. */
public class TTProgressBar extends ProgressBar {
    public TTProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
