package com.qq.e.comm.plugin.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.loading.VideoProgress;
import com.qq.e.comm.plugin.loading.VideoTextureView;
import com.qq.e.comm.plugin.loading.video.ScaleMode;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;
import com.qq.e.comm.plugin.video.player.VideoState;

/**
 * The video of a dynamic layout: plays one url from a start to an end position, over and over
 * when it loops, and tells its PlaybackListener when it is ready, when the first and the last
 * frame play, how far it got and when it starts over.
 */
public class MediaPlayerView extends FrameLayout {

    public interface PlaybackListener {
        void onReady();

        void first();

        void last();

        /** How much of the span from the start to the end position has played, from 0 to 1. */
        void onProgress(float progress);

        void onVideoLoop();
    }

    private final VideoTextureView player;
    private PlaybackListener listener;
    private String url;
    private boolean looping;
    private boolean autoPlay;
    private boolean muted;
    private float speed = 1f;
    /** In milliseconds; an end of 0 or less means the end of the video. */
    private int startPosition;
    private int endPosition;
    private boolean firstFramePlayed;
    private VideoState videoState;
    private ScaleMode fitMode;
    /** Hears the player's events after this view has handled them. */
    private VideoCallback videoCallback;

    public MediaPlayerView(Context context) {
        super(context);
        player = new VideoTextureView(context, null);
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setVideoCallback(new Callback());
        player.setProgressListener(new VideoProgress.Listener() {
            @Override
            public void onProgress(int position) {
                onPosition(position);
            }
        });
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** The player can only be silent or not: a volume of 0 or less mutes it. */
    public void setVolume(float volume) {
        setMuted(volume <= 0);
    }

    public void setVideoUrl(String url) {
        if (TextUtils.isEmpty(url) || url.equals(this.url)) {
            return;
        }
        this.url = url;
        firstFramePlayed = false;
        player.setDataSource(url);
        if (autoPlay) {
            player.play();
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (muted) {
            player.mute();
        } else {
            player.unmute();
        }
    }

    /** With auto play, a video whose url is already set starts at once. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && url != null && !player.isPlaying()) {
            player.play();
        }
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = Math.max(startPosition, 0);
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * The controls over this video, made and laid over it on the first call; whoever gets them may
     * bind them to another player laid in this view.
     */
    public VideoState getVideoState() {
        if (videoState == null) {
            videoState = new VideoState(getContext());
            addView(videoState, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoState.bindPlayer(player);
            player.setViewListener(videoState);
        }
        return videoState;
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /** The player laid in this view. */
    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * How the template fits the video: a ScaleMode's name or its index. A value that names no mode
     * leaves the fit to whoever drives the player.
     */
    public void setFitMode(Object mode) {
        ScaleMode[] modes = ScaleMode.values();
        ScaleMode scaleMode = null;
        if (mode instanceof Number) {
            int index = ((Number) mode).intValue();
            scaleMode = index >= 0 && index < modes.length ? modes[index] : null;
        } else if (mode != null) {
            for (ScaleMode m : modes) {
                if (m.name().equalsIgnoreCase(mode.toString())) {
                    scaleMode = m;
                }
            }
        }
        fitMode = scaleMode;
        if (scaleMode != null) {
            player.setScaleMode(scaleMode);
        }
    }

    /** Whether the template fixed the fit, so that no one else should change it. */
    public boolean isFitModeFixed() {
        return fitMode != null;
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        player.setSpeed(speed);
    }

    private int getEnd() {
        int duration = player.getDuration();
        return endPosition > 0 && (duration <= 0 || endPosition < duration) ? endPosition : duration;
    }

    private void onPosition(int position) {
        int end = getEnd();
        if (listener != null && end > startPosition) {
            listener.onProgress(Math.min(1f, Math.max(0f, (position - startPosition) / (float) (end - startPosition))));
        }
        // An end position before the video's own end finishes the play there.
        if (endPosition > 0 && position >= end && end < player.getDuration()) {
            onEnd();
        }
    }

    private void onEnd() {
        if (listener != null) {
            listener.last();
        }
        if (looping) {
            player.seekTo(startPosition);
            player.play();
            if (listener != null) {
                listener.onVideoLoop();
            }
        } else {
            player.pause();
        }
    }

    private class Callback implements VideoCallback {
        @Override
        public void onVideoReady() {
            if (startPosition > 0) {
                player.seekTo(startPosition);
            }
            player.setSpeed(speed);
            setMuted(muted);
            if (listener != null) {
                listener.onReady();
            }
            if (videoCallback != null) {
                videoCallback.onVideoReady();
            }
        }

        @Override
        public void onVideoStart() {
            if (!firstFramePlayed) {
                firstFramePlayed = true;
                if (listener != null) {
                    listener.first();
                }
            }
            if (videoCallback != null) {
                videoCallback.onVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            if (videoCallback != null) {
                videoCallback.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (videoCallback != null) {
                videoCallback.onVideoResume();
            }
        }

        @Override
        public void onVideoStop() {
            if (videoCallback != null) {
                videoCallback.onVideoStop();
            }
        }

        @Override
        public void onVideoComplete() {
            onEnd();
            if (videoCallback != null) {
                videoCallback.onVideoComplete();
            }
        }

        @Override
        public void onVideoError(int code, Exception error) {
            if (videoCallback != null) {
                videoCallback.onVideoError(code, error);
            }
        }

        @Override
        public void onBufferingStart() {
            if (videoCallback != null) {
                videoCallback.onBufferingStart();
            }
        }

        @Override
        public void onBufferingEnd() {
            if (videoCallback != null) {
                videoCallback.onBufferingEnd();
            }
        }

        @Override
        public void onRelease() {
            if (videoCallback != null) {
                videoCallback.onRelease();
            }
        }
    }
}
