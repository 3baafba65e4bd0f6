package com.qq.e.dl.component.node;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.dl.factory.NodeBox;

/**
 * A component's view in its box: measured from the box's size in its parent, then placed.
 */
public class NodeContent<V extends View> {
    protected final V view;
    protected final NodeBox box;
    private int width;
    private int height;

    public NodeContent(V view, NodeBox box) {
        this.view = view;
        this.box = box;
    }

    /**
     * Shows changed attributes: the view is measured and drawn again.
     */
    public void bind() {
        view.requestLayout();
        view.invalidate();
    }

    /**
     * Measures the view in a parent of the given size: a set width or height is exact, a wrapped
     * one at most the parent's.
     */
    public void measure(int parentWidth, int parentHeight) {
        box.setParentSize(parentWidth, parentHeight);
        view.measure(spec(box.getWidth(), parentWidth), spec(box.getHeight(), parentHeight));
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
    }

    private static int spec(int size, int parentSize) {
        if (size != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.max(parentSize, 0), View.MeasureSpec.AT_MOST);
    }

    /**
     * The specs that the view measures itself with, from the specs that its parent gives: a set
     * width or height is exact, a wrapped one keeps the parent's spec.
     */
    public Pair<Integer, Integer> measureSize(int widthSpec, int heightSpec) {
        return new Pair<>(viewSpec(box.getWidth(), widthSpec), viewSpec(box.getHeight(), heightSpec));
    }

    private static int viewSpec(int size, int parentSpec) {
        if (size != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return parentSpec;
    }

    /**
     * Specs for a second pass after the view has measured itself with those of measureSize, or
     * null when that pass stands: a view measured larger than a bounded parent spec allows is
     * measured again, exactly at the bound.
     */
    public Pair<Integer, Integer> measureAlternate(int widthSpec, int heightSpec) {
        int width = bound(view.getMeasuredWidth(), widthSpec);
        int height = bound(view.getMeasuredHeight(), heightSpec);
        if (width == view.getMeasuredWidth() && height == view.getMeasuredHeight()) {
            return null;
        }
        return new Pair<>(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    private static int bound(int measured, int spec) {
        if (View.MeasureSpec.getMode(spec) == View.MeasureSpec.UNSPECIFIED) {
            return measured;
        }
        return Math.min(measured, View.MeasureSpec.getSize(spec));
    }

    public void layout(int left, int top, int right, int bottom) {
        view.layout(left, top, right, bottom);
    }

    /** Whether the view has been measured to a size that shows something. */
    public boolean isReady() {
        return width > 0 && height > 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public V getView() {
        return view;
    }
}
