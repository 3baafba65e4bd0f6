package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.List;
import java.util.Map;

/**
 * One step of an ad view's click flow. The container gives every step the same slot id, and
 * some steps the ad type and the footer flag; shouldIntercept runs the step for one click.
 */
public abstract class BaseAdFlow {

    protected AdModel model;

    protected Context context;

    /** The view that was clicked. */
    protected View view;

    /** The ad view that holds the clicked view. */
    protected ClickTarget adView;

    protected String slotId;

    protected int adType;

    protected boolean footerEnabled;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * Runs this step for one click with its extras and tells whether the step took it.
     */
    public abstract boolean shouldIntercept(Map<String, Object> extras);

    /**
     * What the flow asks of the ad view that holds the clicked view.
     */
    public interface ClickTarget {
        boolean isClickEnabled();

        List<Integer> getKeyButtonIds();
    }
}
