package com.bytedance.sdk.openadsdk.core.ad;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The base of the network's ad views.
 */
public class AdViewBase extends FrameLayout {

    public AdViewBase(Context context) {
        super(context);
    }

    /**
     * One part of the view, as the click report (DisplayConfig) describes it: its level, offset,
     * size and time.
     */
    public static class Segment {
        public int level;
        public int offset;
        public int size;
        public long time;
    }
}
