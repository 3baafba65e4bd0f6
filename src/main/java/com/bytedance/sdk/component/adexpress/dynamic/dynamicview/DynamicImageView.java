package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A widget that shows an image of the ad in its box.
 */
public class DynamicImageView extends DynamicBaseWidgetImp {

    public DynamicImageView(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
    }

    public ImageView getImageView() {
        return (ImageView) contentView;
    }
}
