package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardDrawController;

/**
 * The view of one draw page. While it is the active page and not paused it plays: it counts its
 * play time, tells its item the seconds played, and holds the pager still until it pauses.
 */
public class DrawPageHolder extends FrameLayout {
    private final DrawPageItem item;
    private RewardDrawController.PageListener pageListener;
    private VideoPlayerView videoView;
    private boolean active;
    private boolean paused;
    private boolean interacting;
    private long playedMs;
    private long startedAt = -1;

    public DrawPageHolder(Context context, DrawPageItem item) {
        super(context);
        this.item = item;
    }

    public void setPageListener(RewardDrawController.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setActive(boolean active) {
        this.active = active;
        update();
    }

    public void pause() {
        setPaused(true);
    }

    public void resume() {
        setPaused(false);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        update();
    }

    /** Plays while active and neither the page nor its item is paused. */
    private void update() {
        boolean play = active && !paused && !item.isPaused();
        if (play && startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
            if (pageListener != null) {
                pageListener.onStart();
            }
        } else if (!play && startedAt >= 0) {
            long played = SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
            int seconds = (int) ((playedMs + played) / 1000 - playedMs / 1000);
            playedMs += played;
            item.addProgress(seconds);
            if (pageListener != null) {
                pageListener.onProgress(seconds);
                pageListener.onPause();
            }
        }
    }

    /** Milliseconds the page has played, the current run included. */
    public Long getPlayTime() {
        return startedAt < 0 ? playedMs : playedMs + SystemClock.elapsedRealtime() - startedAt;
    }

    /** The user has a finger on the page. */
    public boolean isInteracting() {
        return interacting;
    }

    /** A playing page holds the pager still. */
    public boolean isScrollLocked() {
        return startedAt >= 0;
    }

    public VideoPlayerView getVideoController() {
        return videoView;
    }

    /** A view that shows the page's video becomes the page's player view. */
    public void attachView(View view) {
        if (view instanceof VideoPlayerView) {
            videoView = (VideoPlayerView) view;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        interacting = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.onInterceptTouchEvent(event);
    }
}
