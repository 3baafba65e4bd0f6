/*
 * Wraps a CountdownLayout as a dynamic component whose ad is supplied through a layout attribute.
 * The Factory reads a cached setting on every create and builds no widget when it reads 1.
 * MeasuredHolder routes drawing, measuring, visibility changes and background color to its owner
 * component. The owner's bindings paint behind and over the view, and the owner's content supplies
 * the measure specs.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.countdown.CountdownLayout;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.component.node.NodeContent;
import com.qq.e.dl.trail.TouchCallback;

public class MeasuredWidget extends ViewComponent<MeasuredWidget.MeasuredHolder> {

    public MeasuredWidget(AnimationContext c) {
        super(c);
    }

    @Override
    protected boolean processAction(String name, Evaluable value) {
        if (name.equals(decrypt_string.decrypt(new int[]{48926, 127, 122, 83, 113, 122, 123, 114}))) {
            AdInfo adInfo = (AdInfo) value.evaluateRaw();
            // The evaluated value is cast to AdInfo and handed to the layout; a value of any other
            // type fails the cast.
            view.bindAd(adInfo);
        } else {
            return super.processAction(name, value);
        }
        return true;
    }

    @Override
    protected MeasuredHolder createView(AnimationContext context) {
        return new MeasuredHolder(context.getContext());
    }

    public static class Factory implements BaseComponent.Factory {

        @Override
        public BaseComponent create(AnimationContext context) {
            // The setting defaults to 0, so a missing entry still builds the widget; only the
            // value 1 makes create return null.
            boolean closeCurrent = SettingsCache.readInt(decrypt_string.decrypt(new int[]{18126, 173, 175, 173, 167, 186}), decrypt_string.decrypt(new int[]{30965}), 0) == 1;
            return closeCurrent ? null : new MeasuredWidget(context);
        }
    }

    static class MeasuredHolder extends CountdownLayout implements ViewOwner<MeasuredWidget> {

        protected BaseComponent component;

        public MeasuredHolder(Context context) {
            super(context);
        }

        @Override
        public void setOwner(MeasuredWidget owner) {
            component = owner;
        }

        @Override
        public void draw(Canvas canvas) {
            // Width and height are read only when the owner has bindings; the background is drawn
            // before the children and the overlay after them, at the same size.
            TouchCallback st = component == null ? null : component.getBindings();
            int width = 0;
            int height = 0;
            if (st != null) {
                width = getWidth();
                height = getHeight();
                st.drawBackground(canvas, width, height);
            }
            super.draw(canvas);
            if (st != null) {
                st.draw(canvas, width, height);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // component is used here without a null check, so setOwner must have run before the
            // first measure pass.
            NodeContent measureHelper = component.getContent();
            // The view is measured with the resolved specs first. If measureAlternate returns
            // specs, it measures again and that result stands. Both helpers receive the original
            // specs.
            Pair<Integer, Integer> size = measureHelper.measureSize(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(size.first, size.second);

            Pair<Integer, Integer> size1 = measureHelper.measureAlternate(widthMeasureSpec, heightMeasureSpec);
            if (size1 != null) {
                super.onMeasure(size1.first, size1.second);
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            if (component != null) {
                component.dispatchVisibility(changedView, visibility);
            }
        }

        @Override
        public void setBackgroundColor(int color) {
            // The color is passed to the owner's onIndexChanged rather than to the base view's
            // background.
            component.onIndexChanged(color);
        }
    }
}
