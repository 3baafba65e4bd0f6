package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of the draw style: one page per item, one shown at a time. Positions go on past the
 * last item and wrap around the list.
 */
public class DrawPager extends FrameLayout {
    private final List<DrawPageHolder> pages = new ArrayList<>();
    private final DrawPagerHelper helper;

    public DrawPager(Context context, DrawPagerHelper helper) {
        super(context);
        this.helper = helper;
    }

    /** A page for each item, the first one shown; pages of earlier items go. */
    public void setItems(List<DrawPageItem> items) {
        clear();
        for (DrawPageItem item : items) {
            DrawPageHolder page = new DrawPageHolder(getContext(), item);
            page.setVisibility(pages.isEmpty() ? VISIBLE : GONE);
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!pages.isEmpty()) {
            helper.select(0);
        }
    }

    public void clear() {
        pages.clear();
        removeAllViews();
    }

    /** The page at a raw position; null while there are none. */
    public DrawPageHolder findPage(int position) {
        return pages.isEmpty() || position < 0 ? null : pages.get(position % pages.size());
    }

    /** Shows the page at the position and tells the helper of the move. */
    public void scrollToPosition(int position) {
        DrawPageHolder target = findPage(position);
        if (target == null) {
            return;
        }
        for (DrawPageHolder page : pages) {
            page.setVisibility(page == target ? View.VISIBLE : View.GONE);
        }
        helper.select(position);
    }
}
