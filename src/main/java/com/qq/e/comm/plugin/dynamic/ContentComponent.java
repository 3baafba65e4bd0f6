package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;

/**
 * The content card of a landing page: a frame drawn with the component's background, clipped to
 * its corner radii, that takes the style actions its page controller hands on and no longer takes
 * touches once the page has closed.
 */
class ContentComponent extends ViewComponent<ContentComponent.ContentView> {

    private ContentComponent(AnimationContext context) {
        super(context);
    }

    /** Declared here so that the page controller of this package can bind the card with its page. */
    @Override
    protected void bindContent() {
        super.bindContent();
    }

    /** Applies an action of the page to the card; false when the card has no use for it. */
    boolean handleAction(String name, Evaluable value) {
        return processAction(name, value);
    }

    /** The radii of the top-left, top-right, bottom-right and bottom-left corners, in pixels. */
    void setCornerRadii(int[] radii) {
        view.setCornerRadii(radii);
    }

    @Override
    protected ContentView createView(AnimationContext context) {
        return new ContentView(context.getContext());
    }

    static class Factory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext context) {
            return new ContentComponent(context);
        }
    }

    static class ContentView extends FrameLayout implements ViewOwner<ContentComponent> {
        private final Path clip = new Path();
        private final RectF bounds = new RectF();
        private final float[] radii = new float[8];
        private ContentComponent owner;
        private boolean closed;

        ContentView(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        public void setOwner(ContentComponent owner) {
            this.owner = owner;
        }

        void setCornerRadii(int[] corners) {
            for (int i = 0; i < 4; i++) {
                radii[2 * i] = corners[i];
                radii[2 * i + 1] = corners[i];
            }
            invalidate();
        }

        /** The landing page has closed: the card's content takes no more touches. */
        void notifyClose() {
            closed = true;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return closed || super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return closed || super.onTouchEvent(event);
        }

        @Override
        public void draw(Canvas canvas) {
            int save = canvas.save();
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radii, Path.Direction.CW);
            canvas.clipPath(clip);
            super.draw(canvas);
            canvas.restoreToCount(save);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (owner != null) {
                owner.getBindings().drawBackground(canvas, getWidth(), getHeight());
            }
            super.onDraw(canvas);
        }
    }
}
