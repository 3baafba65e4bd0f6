package com.bytedance.adsdk.ugeno.u.recycler;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

/**
 * Follows a list's scrolling: each scroll step, and each rest, when it counts how many times the
 * list came to rest.
 */
public class ScrollObserver {
    private int scrollSteps;
    private int rests;

    public void onScroll() {
        scrollSteps++;
    }

    public void onIdle(RecyclerView recyclerView) {
        rests++;
    }

    public int getScrollSteps() {
        return scrollSteps;
    }

    public int getRests() {
        return rests;
    }
}
