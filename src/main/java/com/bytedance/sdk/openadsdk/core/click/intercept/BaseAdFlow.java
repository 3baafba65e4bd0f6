package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;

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

    /** The creative that the clicked ad view shows, when the click's session holds one. */
    protected AdCreativeInfo creativeInfo;

    /** The JS-bridge host of the ad that the click came from, when it came from a page. */
    protected AdHost sourceHolder;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdView(ClickTarget adView) {
        this.adView = adView;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * Runs this step for one click with its extras and tells whether the step took it.
     */
    public abstract boolean shouldIntercept(Map<String, Object> extras);

    /**
     * The entry that the click runs this step through: the step itself, unless a step does more
     * around it.
     */
    public boolean loadWithCallback(Map<String, Object> extras) {
        return shouldIntercept(extras);
    }

    /**
     * What the flow asks of the ad view that holds the clicked view.
     */
    public interface ClickTarget {
        boolean isClickEnabled();

        List<Integer> getKeyButtonIds();
    }
}
