package com.vivo.ad.privacy;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdViewLayout;

/**
 * The touch area around an ad's close button, sized and padded from an AdViewLayout.
 */
public class CloseClickView extends FrameLayout {
    public CloseClickView(Context context) {
        super(context);
    }

    public void setDataToView(AdViewLayout layout) {
        TouchClickLayout.applyLayout(this, layout);
    }
}
