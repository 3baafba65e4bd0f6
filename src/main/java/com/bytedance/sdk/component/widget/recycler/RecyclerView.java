package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of the adapter's items: every item view is made and bound when the adapter is set
 * or changes, inside a scrolling column, with the decorations' offsets as margins. Scroll
 * listeners hear the scroll offsets and the state: 1 while a finger drags, 0 when it lets go.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout content;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int scrollState;

    public RecyclerView(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** The position of the item shown by the view, or -1. */
    public int getChildAdapterPosition(View view) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == view) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls smoothly until the item at the position is at the top, when it exists. */
    public void smoothScrollToPosition(int position) {
        View view = viewAt(position);
        if (view != null) {
            smoothScrollTo(0, view.getTop());
        }
    }

    View viewAt(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position).itemView : null;
    }

    int itemCount() {
        return holders.size();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        content.removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(content, adapter.getItemViewType(position));
            holder.position = position;
            holders.add(holder);
            adapter.onBindViewHolder(holder, position);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            content.addView(holder.itemView, lp);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                Rect one = new Rect();
                decoration.getItemOffsets(one, holder.itemView, this, new State());
                offsets.left += one.left;
                offsets.top += one.top;
                offsets.right += one.right;
                offsets.bottom += one.bottom;
            }
            lp.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
        }
    }

    @SuppressWarnings("unchecked")
    void rebind(int position, Object payload) {
        if (adapter != null && position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position, payload);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && scrollState != 1) {
            setScrollState(1);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollState != 0) {
            setScrollState(0);
        }
        return super.onTouchEvent(ev);
    }

    private void setScrollState(int state) {
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, Object payload) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.rebuild();
        }

        public void notifyItemRangeInserted(int start, int count) {
            notifyDataSetChanged();
        }

        public void notifyItemChanged(int position) {
            notifyItemChanged(position, null);
        }

        public void notifyItemChanged(int position, Object payload) {
            if (recyclerView != null) recyclerView.rebind(position, payload);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public int getItemCount() {
            return recyclerView == null ? 0 : recyclerView.itemCount();
        }

        public View findViewByPosition(int position) {
            return recyclerView == null ? null : recyclerView.viewAt(position);
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** The list's state handed to decorations. */
    public static class State {
    }
}
