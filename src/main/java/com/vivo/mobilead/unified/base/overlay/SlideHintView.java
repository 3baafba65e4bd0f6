package com.vivo.mobilead.unified.base.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A hint that invites the user to slide up: its content slides in again and again while the view
 * is attached.
 */
public class SlideHintView extends FrameLayout {
    final TextView rootView;
    private final SlideTask task;

    public SlideHintView(Context context) {
        super(context);
        rootView = new TextView(context);
        rootView.setText("\u2191");
        rootView.setTextColor(Color.WHITE);
        rootView.setGravity(Gravity.CENTER);
        addView(rootView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        task = new SlideTask(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new SlideInRunnable(task));
    }

    /**
     * What one slide needs: the context for sizes and the hint whose content moves.
     */
    static class SlideTask {
        final Context context;
        final SlideHintView host;

        SlideTask(Context context, SlideHintView host) {
            this.context = context;
            this.host = host;
        }
    }
}
