package com.qq.e.comm.plugin.dynamic;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lets a landing page's content card float as a small card that the user can drag: a tap on the
 * floating card restores it, and a card dragged more than half out of its parent is closed.
 */
class DragHelper {
    static final int STATE_DOCKED = 0;
    static final int STATE_FLOATING = 1;
    static final int STATE_CLOSED = 2;

    interface DragListener {
        /** The floating card was dragged away. */
        void onClosed();

        /** The floating card was tapped and is back in its place. */
        void onRestored();
    }

    private final View view;
    private final int touchSlop;
    private int width;
    private int height;
    private Point position = new Point();
    private DragListener listener;
    private int state = STATE_DOCKED;
    private int dockedWidth;
    private int dockedHeight;
    private float dockedX;
    private float dockedY;
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean dragging;

    DragHelper(View view) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    DragHelper setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Where the floating card's top left corner goes on the screen. */
    DragHelper setPosition(Point position) {
        this.position = position;
        return this;
    }

    DragHelper setListener(DragListener listener) {
        this.listener = listener;
        return this;
    }

    int getState() {
        return state;
    }

    /** Shrinks the card to its floating size at its floating position; it then follows drags. */
    void startFloating() {
        if (state == STATE_FLOATING) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (state == STATE_DOCKED) {
            dockedWidth = params.width;
            dockedHeight = params.height;
            dockedX = view.getTranslationX();
            dockedY = view.getTranslationY();
        }
        view.animate().cancel();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        // The position is on the screen, the translation is from the card's place in its parent.
        int[] parent = new int[2];
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).getLocationOnScreen(parent);
        }
        view.setTranslationX(position.x - parent[0] - view.getLeft());
        view.setTranslationY(position.y - parent[1] - view.getTop());
        view.setVisibility(View.VISIBLE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDrag(event);
            }
        });
        state = STATE_FLOATING;
    }

    /** Puts the card back in its place and size; a docked card stays as it is. */
    void reset() {
        if (state == STATE_DOCKED) {
            return;
        }
        view.setOnTouchListener(null);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = dockedWidth;
        params.height = dockedHeight;
        view.setLayoutParams(params);
        view.setTranslationX(dockedX);
        view.setTranslationY(dockedY);
        state = STATE_DOCKED;
    }

    private boolean onDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = view.getTranslationX();
                startY = view.getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    view.setTranslationX(startX + dx);
                    view.setTranslationY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    reset();
                    if (listener != null) {
                        listener.onRestored();
                    }
                } else if (isMostlyOutside()) {
                    view.setOnTouchListener(null);
                    state = STATE_CLOSED;
                    if (listener != null) {
                        listener.onClosed();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isMostlyOutside() {
        if (!(view.getParent() instanceof View)) {
            return false;
        }
        View parent = (View) view.getParent();
        float left = view.getLeft() + view.getTranslationX();
        float top = view.getTop() + view.getTranslationY();
        float visibleWidth = Math.min(left + width, parent.getWidth()) - Math.max(left, 0);
        float visibleHeight = Math.min(top + height, parent.getHeight()) - Math.max(top, 0);
        return visibleWidth < width / 2f || visibleHeight < height / 2f;
    }
}
