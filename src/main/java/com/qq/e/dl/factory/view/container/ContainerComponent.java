package com.qq.e.dl.factory.view.container;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.component.node.NodeContent;
import com.qq.e.dl.factory.Attachable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ChildAttachable;
import com.qq.e.dl.factory.NodeBox;
import com.qq.e.dl.factory.view.ChildHolder;
import com.qq.e.dl.factory.view.ParentNode;

/**
 * A box that places each child at its own position, inside the padding. Without a set size it
 * wraps its children.
 */
public class ContainerComponent extends ParentNode<NodeContent<ContainerComponent.ContainerView>, ContainerComponent.ContainerView> {

    public ContainerComponent(AnimationContext context) {
        super(context);
    }

    @Override
    protected ContainerView createView(AnimationContext context) {
        return new ContainerView(context.getContext());
    }

    @Override
    protected NodeContent<ContainerView> createContent() {
        return new NodeContent<>(getView(), actionCache);
    }

    /**
     * Readies the data that the container and its children show, each time its content binds and
     * before that; a container that shows its data as it comes has nothing to ready.
     */
    protected void prepareData() {
    }

    @Override
    protected void bindContent() {
        prepareData();
        super.bindContent();
    }

    /**
     * Where a child goes, given where the previous one ended (its bottom, or the top padding for
     * the first child).
     */
    protected int childTop(BaseComponent child, int previousBottom, int paddingTop) {
        return paddingTop + child.getActionCache().getTop();
    }

    public static class ContainerBuilder implements Factory {
        @Override
        public BaseComponent create(AnimationContext adContext) {
            return new ContainerComponent(adContext);
        }
    }

    public static class ContainerView extends ViewGroup implements Attachable, ChildAttachable {
        protected ContainerComponent component;
        private ChildHolder holder;

        public ContainerView(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        public void attachTo(BaseComponent component) {
            this.component = (ContainerComponent) component;
        }

        @Override
        public void attachChild(ChildHolder holder) {
            this.holder = holder;
        }

        public ChildHolder getChildHolder() {
            return holder;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int[] padding = component.bindings.getPadding();
            // an unspecified spec, as in a scrolling parent, bounds neither the box nor its children
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MEASURED_SIZE_MASK
                    : MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MEASURED_SIZE_MASK
                    : MeasureSpec.getSize(heightMeasureSpec);
            int innerWidth = Math.max(width - padding[0] - padding[2], 0);
            int innerHeight = Math.max(height - padding[1] - padding[3], 0);
            int right = 0;
            int bottom = padding[1];
            int maxBottom = padding[1];
            for (BaseComponent child : component.getChildren()) {
                View view = child.getView();
                if (view == null || view.getVisibility() == GONE) {
                    continue;
                }
                child.setSize(innerWidth, innerHeight);
                NodeBox box = child.getActionCache();
                int top = component.childTop(child, bottom, padding[1]);
                right = Math.max(right, box.getLeft() + child.getWidth());
                bottom = top + child.getHeight();
                maxBottom = Math.max(maxBottom, bottom);
            }
            setMeasuredDimension(
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width
                            : Math.min(right + padding[0] + padding[2], width),
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height
                            : Math.min(maxBottom + padding[3], height));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int[] padding = component.bindings.getPadding();
            int bottom = padding[1];
            for (BaseComponent child : component.getChildren()) {
                View view = child.getView();
                if (view == null || view.getVisibility() == GONE) {
                    continue;
                }
                int left = padding[0] + child.getActionCache().getLeft();
                int top = component.childTop(child, bottom, padding[1]);
                child.layout(true, left, top, left + child.getWidth(), top + child.getHeight());
                bottom = top + child.getHeight();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            component.getBindings().drawBackground(canvas, getWidth(), getHeight());
            component.draw(canvas);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            component.getBindings().draw(canvas, getWidth(), getHeight());
        }
    }
}
