/*
 * An abstract container widget whose backing view is a UGFrameLayout. applyTransform gives each
 * child FrameLayout parameters built from the base holder's result. applyAttribute passes five
 * attribute names on to addAction after the base class has parsed them.
 */
package com.bytedance.adsdk.ugeno.widget.frame;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.component.ContainerView;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.common.decrypt_string;

public abstract class AbstractFrameWidget extends ContainerView<UGFrameLayout> {
    public AbstractFrameWidget(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * The frame's children get frame params, with the sizes and margins of the base holder.
     */
    @Override
    public LayoutParamsHolder applyTransform() {
        return new LayoutParamsHolder() {
            @Override
            public ViewGroup.LayoutParams toLayoutParams() {
                // The cast throws ClassCastException unless the base holder returns
                // MarginLayoutParams, and the FrameLayout copy constructor carries those values
                // into the child's params.
                return new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.toLayoutParams());
            }
        };
    }

    @Override
    public void applyAttribute(String attrName, String attrValue) {
        super.applyAttribute(attrName, attrValue);

        // These five names are not stored here; each one is only handed on to addAction with its
        // raw value.
        if (attrName.equals(decrypt_string.decrypt(new int[]{35294, 177, 176, 136, 183, 186, 187, 177, 142, 172, 177, 185, 172, 187, 173, 173}))
                || attrName.equals(decrypt_string.decrypt(new int[]{16323, 172, 173, 149, 170, 167, 166, 172, 147, 175, 162, 186}))
                || attrName.equals(decrypt_string.decrypt(new int[]{45049, 150, 151, 175, 144, 157, 156, 150, 191, 144, 151, 144, 138, 145}))
                || attrName.equals(decrypt_string.decrypt(new int[]{53581, 34, 35, 27, 36, 41, 40, 34, 31, 40, 62, 56, 32, 40}))
                || attrName.equals(decrypt_string.decrypt(new int[]{45737, 198, 199, 255, 192, 205, 204, 198, 249, 200, 220, 218, 204}))) {
            addAction(attrName, attrValue);
        }
    }
}
