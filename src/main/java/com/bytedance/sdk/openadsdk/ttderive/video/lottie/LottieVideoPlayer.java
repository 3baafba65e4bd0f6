package com.bytedance.sdk.openadsdk.ttderive.video.lottie;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.VideoInfoProvider;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.openadsdk.ttderive.LottieConfig;

/**
 * Plays an ad's Lottie animation as its video: a clock over the animation's duration that moves the
 * animation view (when the render view is one) and tells the listener the progress, the
 * completion and the pauses as a video player would. It needs no surface.
 */
public class LottieVideoPlayer implements VideoInfoProvider {
    private static final long TICK_MS = 100;

    private final RenderView renderView;
    private final LottieConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayerListener listener;
    private long position;
    private long startedAt = -1;
    private boolean paused;
    private boolean completed;
    private boolean prepared;
    private boolean previewed;
    private float volume = 1f;
    private int state;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (startedAt < 0) {
                return;
            }
            long duration = getDuration();
            long now = getCurrentPosition();
            if (renderView instanceof LottieAnimationView && duration > 0) {
                ((LottieAnimationView) renderView).setProgress(Math.min(1f, now / (float) duration));
            }
            if (listener != null) {
                listener.onProgressUpdate(LottieVideoPlayer.this, now, duration);
            }
            if (now >= duration) {
                stopClock();
                position = duration;
                if (config.isLoop()) {
                    position = 0;
                    startClock();
                    return;
                }
                completed = true;
                if (listener != null) {
                    listener.onCompletion(LottieVideoPlayer.this);
                }
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public LottieVideoPlayer(RenderView renderView, LottieConfig config) {
        this.renderView = renderView;
        this.config = config;
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoConfig(VideoConfig config) {
    }

    @Override
    public void setPlaybackMode(int mode) {
    }

    @Override
    public void play(boolean first, long position, boolean paused) {
        if (config == null || config.getDurationMs() <= 0) {
            if (listener != null) {
                listener.onError(this, new VideoError(-1, 0, "no animation"));
            }
            return;
        }
        if (renderView instanceof LottieAnimationView && config.getUrl() != null) {
            ((LottieAnimationView) renderView).setAnimationFromUrl(config.getUrl());
        }
        this.position = Math.max(0, Math.min(position, config.getDurationMs()));
        this.completed = false;
        this.prepared = true;
        this.paused = paused;
        if (listener != null) {
            listener.onPrepared(this);
            listener.onRenderStart(this, this.position);
        }
        if (!paused) {
            startClock();
        }
    }

    private void startClock() {
        startedAt = SystemClock.elapsedRealtime() - position;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void stopClock() {
        if (startedAt >= 0) {
            position = SystemClock.elapsedRealtime() - startedAt;
        }
        startedAt = -1;
        handler.removeCallbacks(tick);
    }

    @Override
    public void start() {
        if (prepared && startedAt < 0 && !completed) {
            paused = false;
            startClock();
        }
    }

    @Override
    public void pause() {
        paused = true;
        if (startedAt >= 0) {
            stopClock();
            if (listener != null) {
                listener.onPaused(this);
            }
        }
    }

    @Override
    public void resume() {
        if (paused && prepared && !completed) {
            paused = false;
            startClock();
            if (listener != null) {
                listener.onResumed(this);
            }
        }
    }

    @Override
    public void restart() {
        if (prepared) {
            completed = false;
            position = 0;
            paused = false;
            startClock();
        }
    }

    @Override
    public void seekTo(long position) {
        boolean running = startedAt >= 0;
        stopClock();
        this.position = Math.max(0, Math.min(position, getDuration()));
        if (running) {
            startClock();
        }
        if (listener != null) {
            listener.onSeekComplete(this, running);
        }
    }

    /** An animation is played from its URL and leaves no video file in the cache. */
    @Override
    public void clearCache() {
    }

    @Override
    public void release() {
        stopClock();
        prepared = false;
        if (listener != null) {
            listener.onRelease(this);
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surface) {
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    @Override
    public void setSurfaceReady(boolean ready) {
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void setVideoState(int state) {
        this.state = state;
    }

    @Override
    public void markPreviewed() {
        previewed = true;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getDuration() {
        return config == null ? 0 : config.getDurationMs();
    }

    @Override
    public long getCurrentPosition() {
        long now = startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : position;
        return Math.min(now, getDuration());
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isCompleted() {
        return completed || previewed;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isIdle() {
        return !prepared;
    }

    @Override
    public boolean isAudioOn() {
        return volume > 0;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }
}
