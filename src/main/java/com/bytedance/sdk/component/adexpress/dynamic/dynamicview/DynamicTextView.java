package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A widget that shows the text of its element: the value the template's data gave the element.
 */
public class DynamicTextView extends DynamicBaseWidgetImp implements RefreshableView {

    public DynamicTextView(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
        setContentView(new TextView(context));
        refreshView();
    }

    public TextView getTextView() {
        return (TextView) contentView;
    }

    @Override
    public void refreshView() {
        getTextView().setText(layoutNode.getStyleInfo() == null ? null : layoutNode.getStyleInfo().getName());
    }
}
