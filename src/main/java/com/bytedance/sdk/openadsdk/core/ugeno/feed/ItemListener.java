package com.bytedance.sdk.openadsdk.core.ugeno.feed;

import android.view.View;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.u.recycler.RecyclerItem;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;

/**
 * Follows the list of a rendered feed template: its scrolling, the items that come into view, the
 * end of the list, and the item views that enter and leave the window.
 */
public interface ItemListener {
    /** The last item came into view; the list component is passed. */
    void onUpdated(BaseView<View> listView);

    void onScrolled(int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onBindItem(BaseView listView, int position, View view, RecyclerItem item);

    void onViewAttached(BaseView<View> view);

    void onViewDetached(BaseView<View> view);
}
