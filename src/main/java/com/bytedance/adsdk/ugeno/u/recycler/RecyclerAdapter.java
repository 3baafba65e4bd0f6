package com.bytedance.adsdk.ugeno.u.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.ClickCallback;
import com.bytedance.adsdk.ugeno.animation.EventHandler;
import com.bytedance.adsdk.ugeno.animation.LayoutParser;
import com.bytedance.adsdk.ugeno.animation.ViewTreeBuilder;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds each list item from the list's child node of the item's type and binds it to the item's
 * data, with the list's click, touch and action callbacks.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemHolder> {

    /** Told each item as it is bound. */
    public interface ItemBinder {
        void onBind(int position, BaseView<View> view, RecyclerItem item);
    }

    public interface OnItemListener {
        void onItemClick(BaseView view, int position, View itemView, RecyclerItem item);
    }

    /** A part of an item that follows the item's window. */
    public interface ViewHook {
        void onDetach();

        void onAttach();

        View getView();
    }

    private final Context context;
    private List<RecyclerItem> items;
    private Map<Integer, LayoutParser.LayoutNode> childViewMap;
    private ClickCallback clickListener;
    private ActionListener eventDispatcher;
    private EventHandler touchCallback;
    private AdapterListener adapterListener;
    private ItemBinder itemBinder;
    private OnItemListener onItemListener;
    private Object pendingData;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<RecyclerItem> items) {
        this.items = items;
    }

    public void setChildViewMap(Map<Integer, LayoutParser.LayoutNode> childViewMap) {
        this.childViewMap = childViewMap;
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setEventDispatcher(ActionListener eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setTouchCallback(EventHandler touchCallback) {
        this.touchCallback = touchCallback;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setItemBinder(ItemBinder itemBinder) {
        this.itemBinder = itemBinder;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /** Data for the item that is changed next, in place of the item's own. */
    public void updateData(Object data) {
        this.pendingData = data;
    }

    public void notifyItemsAdded(int oldSize, int newSize) {
        notifyItemRangeInserted(oldSize, newSize - oldSize);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new FrameLayout(context), childViewMap == null ? null : childViewMap.get(viewType));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        final RecyclerItem item = items.get(position);
        JSONObject data = pendingData instanceof JSONObject ? (JSONObject) pendingData : item.getData();
        pendingData = null;
        if (holder.component == null) {
            if (holder.node == null) {
                return;
            }
            holder.builder.setViewCallback(clickListener);
            holder.builder.setEventHandler(touchCallback);
            if (eventDispatcher != null) {
                holder.builder.setRenderListener(eventDispatcher);
            }
            holder.component = holder.builder.renderNode(holder.node);
            if (holder.component == null) {
                return;
            }
            ((FrameLayout) holder.itemView).addView(holder.component.getView());
            holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (adapterListener != null) adapterListener.onViewAttached(holder.component);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (adapterListener != null) adapterListener.onViewDetached(holder.component);
                }
            });
        }
        holder.builder.updateData(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(holder.component, position, v, item);
                }
            }
        });
        if (itemBinder != null) {
            itemBinder.onBind(position, holder.component, item);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final LayoutParser.LayoutNode node;
        final ViewTreeBuilder builder;
        BaseView<View> component;

        ItemHolder(FrameLayout itemView, LayoutParser.LayoutNode node) {
            super(itemView);
            this.node = node;
            this.builder = new ViewTreeBuilder(itemView.getContext());
        }
    }
}
