/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView, served only by
 * Google's repository, which is not reachable here). Only the members called are here: it lays
 * out one view per adapter item, made and bound by the adapter, in the orientation of its layout
 * manager. It does not recycle or scroll.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<? extends ViewHolder> adapter;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.getOrientation());
    }

    public void setAdapter(Adapter<? extends ViewHolder> adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter != null) {
            bindAll(adapter);
        }
    }

    public Adapter<? extends ViewHolder> getAdapter() {
        return adapter;
    }

    private <VH extends ViewHolder> void bindAll(Adapter<VH> adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
