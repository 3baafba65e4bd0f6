package com.qq.e.dl.factory.view;

import android.view.View;

import com.qq.e.comm.plugin.cache3.ReportParams;

/**
 * The root view of a layout with the report context of its render.
 */
public class ChildHolder {
    private final View view;
    private final ReportParams params;

    public ChildHolder(View view, ReportParams params) {
        this.view = view;
        this.params = params;
    }

    public View getView() {
        return view;
    }

    public ReportParams getParams() {
        return params;
    }
}
