package com.vivo.ad.permission;

import android.content.Context;
import android.view.View;

/**
 * One row of a list built from code: the view is created once, on first use, and bound again
 * whenever new data is set.
 */
public abstract class ItemView<T> {
    protected Context context;
    private T data;
    private View view;

    public ItemView(Context context) {
        this.context = context;
    }

    protected abstract View createView();

    protected abstract void bindData();

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    /**
     * Creates the view when needed, then binds the data to it.
     */
    public void setData(T data) {
        this.data = data;
        getView();
        bindData();
    }

    public T getData() {
        return data;
    }
}
