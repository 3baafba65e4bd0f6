package com.bytedance.sdk.openadsdk.core.component.reward.draw;

/** Tells the draw controller when the pager is ready and which page it moves to and leaves. */
public class DrawPagerHelper {

    public interface OnPageChangeListener {
        void onInit();

        /** position is the pager's raw position; forward tells the direction of the move. */
        void onPageSelected(boolean load, int position, boolean forward);

        void onPageReleased(boolean load, int position);
    }

    private OnPageChangeListener listener;
    private int position;
    private boolean started;

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** The pager is ready: the listener hears onInit once. */
    public void start() {
        if (started || listener == null) {
            return;
        }
        started = true;
        listener.onInit();
    }

    /** The pager moved from the current position to the given one. */
    void select(int newPosition) {
        if (newPosition == position) {
            return;
        }
        int old = position;
        position = newPosition;
        if (listener != null) {
            listener.onPageReleased(false, old);
            listener.onPageSelected(false, newPosition, newPosition > old);
        }
    }
}
