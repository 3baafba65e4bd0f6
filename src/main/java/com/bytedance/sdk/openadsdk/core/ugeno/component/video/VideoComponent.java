package com.bytedance.sdk.openadsdk.core.ugeno.component.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.VideoView;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;

/**
 * The video of a template: plays its src, muted or not, starts by itself when asked to and is not
 * paused, stops while detached, and can take the play state that another player left.
 */
public class VideoComponent extends BaseView<VideoView> {
    private String videoUrl;
    private boolean autoPlay;
    private boolean muted = true;
    private boolean paused;
    private MediaPlayer player;

    public VideoComponent(Context context) {
        super(context);
    }

    @Override
    public VideoView createView() {
        VideoView videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                player = mediaPlayer;
                applyVolume();
            }
        });
        return videoView;
    }

    @Override
    public void initView() {
        super.initView();
        if (!TextUtils.isEmpty(videoUrl)) {
            view.setVideoURI(Uri.parse(videoUrl));
            if (autoPlay && !paused) {
                view.start();
            }
        }
    }

    @Override
    public void applyAttribute(String key, String value) {
        super.applyAttribute(key, value);
        if ("src".equals(key)) {
            videoUrl = value;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            try {
                player.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                // A released player keeps no volume.
            }
        }
    }

    /** A paused video is not started by attaching or by auto play. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            pause();
        }
    }

    /** Takes the muted state and the position that the state holds. */
    public void setVideoState(ProcessState state) {
        if (state == null) {
            return;
        }
        setMuted(state.muted);
        if (view != null && state.position > 0) {
            view.seekTo((int) state.position);
        }
    }

    public void togglePlay() {
        if (view == null) {
            return;
        }
        if (view.isPlaying()) {
            view.pause();
        } else {
            view.start();
        }
    }

    public void resume() {
        if (view != null && !paused && !view.isPlaying()) {
            view.start();
        }
    }

    public void pause() {
        if (view != null && view.isPlaying()) {
            view.pause();
        }
    }

    public void resumePlayback() {
        resume();
    }

    public void pausePlayback() {
        pause();
    }

    /** The item that holds the video came into the window. */
    public void onAttached() {
        if (autoPlay) {
            resume();
        }
    }

    /** The item that holds the video left the window. */
    public void onDetached() {
        pause();
    }
}
