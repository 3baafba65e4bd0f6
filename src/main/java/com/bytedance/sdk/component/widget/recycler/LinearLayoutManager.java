package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Lays the items in one column and tells which of them show on screen.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** The first item with any part on screen, or -1. */
    public int findFirstVisibleItemPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (isShown(findViewByPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The last item with any part on screen, or -1. */
    public int findLastVisibleItemPosition() {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (isShown(findViewByPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isShown(View view) {
        return view != null && view.getLocalVisibleRect(new Rect());
    }
}
