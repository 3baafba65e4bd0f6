package com.bytedance.adsdk.ugeno.u.recycler;

import android.view.View;

import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * Told when an item's component enters and leaves the window.
 */
public interface AdapterListener {
    void onViewAttached(BaseView<View> view);

    void onViewDetached(BaseView<View> view);
}
