package com.vivo.mobilead.unified.base.countdown.overlay;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reward badge of an ending card: the reward text with a countdown of whole seconds, and a
 * close mark that appears once the countdown is over. start resumes the countdown where pause left
 * it.
 */
public class RewardView extends LinearLayout {
    static final int DEFAULT_SECONDS = 5;
    private final TextView rewardText;
    private final TextView closeView;
    private String text = "";
    private int remaining = DEFAULT_SECONDS;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining--;
            update();
            if (remaining > 0) {
                handler.postDelayed(this, 1000L);
            } else {
                running = false;
            }
        }
    };

    public RewardView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        rewardText = new TextView(context);
        rewardText.setTextColor(Color.WHITE);
        addView(rewardText);
        closeView = new TextView(context);
        closeView.setText("  \u00d7");
        closeView.setTextColor(Color.WHITE);
        closeView.setVisibility(GONE);
        addView(closeView);
        update();
    }

    public void setRewardText(String text) {
        this.text = text == null ? "" : text;
        update();
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void start() {
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000L);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public int getRemaining() {
        return remaining;
    }

    private void update() {
        rewardText.setText(remaining > 0 ? text + " " + remaining + "s" : text);
        closeView.setVisibility(remaining > 0 ? GONE : VISIBLE);
    }
}
