package com.vivo.ad.privacy;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;

/**
 * A plain ad view that reports each click to its widget listener, with where the finger went
 * down and up.
 */
public class PlainView extends TouchClickLayout {
    public PlainView(Context context) {
        super(context, null, 0);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = AdClickInfo.create(downX, downY, upX, upY, false, AdModelInfo.adParams).applyView(view);
        AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }
}
