package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import com.bytedance.sdk.openadsdk.core.config.Rect2;

import org.json.JSONObject;

/**
 * The part of an ad's view whose touch area the page measures: the download area that the page
 * reports, the area that the view estimates, and the area that the two settle on.
 */
public interface InteractionAreaComponent {
    void setEasyPlayInteractionAreaInfo(Rect2 area);

    /** The view's own estimate of its interaction area, in the page's JSON form. */
    JSONObject getEstimatedInteractionAreaInfo();

    /** The area to use and how much of the download area it covers (-1 when none). */
    void updateArea(Rect2 area, double ratio);

    void resetArea();
}
