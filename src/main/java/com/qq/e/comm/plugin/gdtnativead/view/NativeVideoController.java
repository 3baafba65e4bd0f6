package com.qq.e.comm.plugin.gdtnativead.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.loading.ViewListener;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;

/**
 * The controls over a native ad's video: a centred play/pause button that the player shows and
 * hides on taps, and the video's size for laying the controls out over it.
 */
public class NativeVideoController extends FrameLayout implements ViewListener {
    private final TextView toggle;
    private VideoPlayer player;
    private int videoWidth;
    private int videoHeight;

    public NativeVideoController(Context context) {
        super(context);
        toggle = new TextView(context);
        toggle.setTextColor(Color.WHITE);
        toggle.setTextSize(24);
        toggle.setGravity(Gravity.CENTER);
        toggle.setBackgroundColor(Color.argb(128, 0, 0, 0));
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                updateLabel();
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    private void updateLabel() {
        toggle.setText(player != null && player.isPlaying() ? "II" : "\u25B6");
    }

    @Override
    public void show() {
        updateLabel();
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void bindPlayer(VideoPlayer player) {
        this.player = player;
        updateLabel();
    }

    /** The size of the video being played, in pixels. */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Cover exactly the video's area when the height is free.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * videoHeight / videoWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
