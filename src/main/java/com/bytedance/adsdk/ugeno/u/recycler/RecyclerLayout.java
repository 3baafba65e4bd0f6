/*
 * Container component that shows a list of RecyclerItem data in a RecyclerView and reports scroll
 * and visibility events. The items, the layout manager, the item binder, the listener and the
 * child map must be set before initView. initView builds a RecyclerAdapter from them and installs
 * the layout manager, a 10 dp spacing decoration and a ScrollListener. Children passed to addChild
 * are kept in children, and their animation configs are stored by name hash in childViewMap for
 * the adapter. The scroll listener forwards offsets, state changes, last-item events and per-item
 * visibility to the ScrollCallback.
 */
package com.bytedance.adsdk.ugeno.u.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.animation.LayoutParser.LayoutNode;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.component.ContainerView;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.bytedance.sdk.component.widget.recycler.LinearLayoutManager;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecyclerLayout extends ContainerView<RecyclerView> {

    private ScrollCallback scrollCallback;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * This list is shared with the adapter: appendItems changes it in place, and onItemVisible
     * reads it with a bounds check.
     */
    private List<RecyclerItem> items;
    private RecyclerAdapter adapter;
    /**
     * Keyed by the hash of each child's name, so two names with the same hash overwrite each
     * other's entry.
     */
    private Map<Integer, LayoutNode> childViewMap = new HashMap<>();
    private RecyclerAdapter.ItemBinder itemBinder;
    private AdapterListener itemListener;

    public interface ScrollCallback {
        void onScrollStateChanged(RecyclerView recyclerView, int state);

        void onScrollOffset(int dx, int dy);

        void onItemVisible(int position, View view, RecyclerItem item);

        void onLastItemVisible();
    }


    public RecyclerLayout(Context context) {
        super(context);
    }

    public void setAdapterListener(AdapterListener listener) {
        this.itemListener = listener;
    }

    @Override
    public View createView() {
        return new RecyclerView(context);
    }

    @Override
    public void initView() {
        super.initView();
        // A new adapter is built on every initView call, so values set later through
        // setAdapterListener reach the adapter only on the next initView.
        adapter = new RecyclerAdapter(context);
        adapter.setClickListener(clickListener);
        adapter.setEventDispatcher(eventDispatcher);
        adapter.setTouchCallback(touchCallback);
        adapter.setAdapterListener(itemListener);
        adapter.setItemBinder(itemBinder);
        adapter.setChildViewMap(childViewMap);
        // layoutManager is assigned only in applyAttribute, so the layout attribute must be
        // applied before this method runs.
        adapter.setItems(items);

        ((RecyclerView) view).setLayoutManager(layoutManager);
        ((RecyclerView) view).setAdapter(adapter);
        ((RecyclerView) view).addItemDecoration(new SpacingDecoration((int) BitmapUtil.dpToPx(context, 10)));

        ((RecyclerView) view).addOnScrollListener(new ScrollListener(new ScrollObserver()) {
            @Override
            public void onScrollOffset(int dx, int dy) {
                if (scrollCallback != null) {
                    scrollCallback.onScrollOffset(dx, dy);
                }
            }

            @Override
            public void onItemVisible(int position, View childView) {
                if (scrollCallback != null) {
                    // The position is checked against the current items, so a negative or stale
                    // position produces no callback.
                    if (position >= 0 && items != null && position < items.size()) {
                        RecyclerItem data = items.get(position);
                        scrollCallback.onItemVisible(position, childView, data);
                    }
                }
            }

            @Override
            public void onStateChanged(RecyclerView recyclerView, int state) {
                if (scrollCallback != null) {
                    scrollCallback.onScrollStateChanged(recyclerView, state);
                }
            }

            @Override
            public void onLastItemVisible() {
                if (scrollCallback != null) {
                    scrollCallback.onLastItemVisible();
                }
            }
        });
    }

    /**
     * Stores the callback used by the scroll listener; a later call replaces the earlier callback.
     */
    public void addChild(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    @Override
    public void setData(JSONObject data) {
        super.setData(data);
    }

    public void setItems(List<RecyclerItem> items) {
        this.items = items;
    }

    public void appendItems(List<RecyclerItem> items) {
        // Does nothing before initView has built the adapter, and nothing for a null or empty
        // batch.
        if (adapter != null && items != null && !items.isEmpty()) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // Example: with 5 existing items and 3 appended, notifyItemsAdded receives 5 and 8.
            int oldSize = this.items.size();
            this.items.addAll(items);
            adapter.setItems(this.items);
            adapter.notifyItemsAdded(oldSize, this.items.size());
        }
    }

    public void updateItem(int position, Object data) {
        if (adapter!= null) {
            // The same data object goes to the adapter and is also sent as the change payload for
            // that position.
            adapter.updateData(data);
            adapter.notifyItemChanged(position, data);
        }
    }

    public void setOnItemListener(RecyclerAdapter.OnItemListener listener) {
        // adapter is null until initView has run, so this must be called afterwards.
        adapter.setOnItemListener(listener);
    }

    @Override
    public void addChild(BaseView child) {
        // Null children are ignored, and a child without a name is kept in children but gets no
        // entry in childViewMap.
        if (child == null) return;
        children.add(child);
        if (child.getName() != null) {
            childViewMap.put(child.getName().hashCode(), child.getAnimationConfig());
        }
    }

    @Override
    public void addChild(BaseView child, ViewGroup.LayoutParams layoutParams) {
        children.add(child);
        // Unlike the one-argument version, this expects a non-null child with a non-null name.
        childViewMap.put(child.getName().hashCode(), child.getAnimationConfig());
    }


    /**
     * Layout params passed in are ignored by this container.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    }

    @Override
    public void applyAttribute(String key, String value) {
        super.applyAttribute(key, value);
        // Setting the layout key to anything other than one fixed value installs a new
        // LinearLayoutManager; that fixed value leaves the current manager in place.
        if (key.equals(decrypt_string.decrypt(new int[]{3495, 203, 198, 222, 200, 210, 211, 243, 222, 215, 194}))
                && !TextUtils.equals(decrypt_string.decrypt(new int[]{36331, 140, 153, 130, 143}), value)) {
            layoutManager = new LinearLayoutManager(context);
        }
    }

    @Override
    public LayoutParamsHolder applyTransform() {
        return null;
    }

    /**
     * Adds spacing on the left, right and bottom of every item, and on the top of the first item
     * only. Adjacent items are therefore separated by a single gap, and the list has a matching
     * margin at the top.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration implements RecyclerAdapter.ViewHook {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            int adapterPosition = parent.getChildAdapterPosition(view);
            // Top spacing applies only to adapter position 0.
            if (adapterPosition == 0) {
                outRect.top = spacing;
            }
        }

        @Override
        public void onDetach() {

        }

        @Override
        public void onAttach() {

        }

        @Override
        public View getView() {
            return null;
        }
    }
}
