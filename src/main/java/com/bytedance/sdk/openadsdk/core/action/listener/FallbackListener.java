package com.bytedance.sdk.openadsdk.core.action.listener;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/**
 * Takes an ad click that no earlier handler consumed, and shows the ad's fallback target when
 * opening it another way failed.
 */
public interface FallbackListener {

    void handle(AdModel model, Map<String, Object> extras);

    void setFromButton(boolean fromButton);

    void setLabelMatched(boolean labelMatched);

    void setActive(boolean active);

    /** The state last set through setActive, or null before the first call. */
    Boolean getState();

    void showFallback(AdModel model, String target);

    /** The values that the click's tracking carries from this listener (VideoShowRender). */
    Map<String, Object> getTrackParams();
}
