package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/**
 * Told of clicks on a rendered ad: the view, the kind of click, where it was, and for some kinds
 * the area of the ad that was hit.
 */
public interface ExpressInteractionListener {
    void onClick(View view, int type, ClickInfo clickInfo);

    void onClick(View view, int type, ClickInfo clickInfo, int areaType);
}
