package com.bykv.vk.openvk.component.video.player.base;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.VideoInfoProvider;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoError;

import java.io.File;

/**
 * The network's own video player: the platform's MediaPlayer on the video of a VideoConfig (its
 * cached file in playback mode 3 when the file is there, else its URL), drawn on the surface it is
 * given. It tells its listener each step: prepared, first frame, buffering, progress every 200 ms
 * while playing, completion and errors.
 */
public class DefaultVideoPlayer implements VideoInfoProvider {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_RELEASED = 7;
    /** The playback mode that plays the cached file when there is one. */
    public static final int MODE_CACHED = 3;
    private static final long PROGRESS_INTERVAL_MS = 200;

    protected final String playerType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private VideoPlayerListener listener;
    private VideoConfig config;
    private int playbackMode;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private boolean paused;
    private boolean previewed;
    private int state = STATE_IDLE;
    private int videoState;
    private int responseCode;
    private float volume = 1f;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING && mediaPlayer != null) {
                if (listener != null) {
                    listener.onProgressUpdate(DefaultVideoPlayer.this, getCurrentPosition(), getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public DefaultVideoPlayer(String playerType) {
        this.playerType = playerType;
    }

    /**
     * The HTTP status that the video's server answered with: 200 once a network source was
     * prepared, 0 before that and for a local file.
     */
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoConfig(VideoConfig config) {
        this.config = config;
    }

    @Override
    public void setPlaybackMode(int mode) {
        this.playbackMode = mode;
    }

    /** The file or URL to play: the cached file in mode 3 when it exists, else the URL. */
    protected String getDataSource() {
        if (config == null) {
            return null;
        }
        if (playbackMode == MODE_CACHED && !TextUtils.isEmpty(config.getFilePath())) {
            File file = new File(config.getKey() == null ? "" : config.getKey(), config.getFilePath());
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return config.getVideoUrl();
    }

    @Override
    public void play(boolean first, final long position, boolean paused) {
        this.paused = paused;
        if (!first && mediaPlayer != null && state != STATE_ERROR) {
            seekTo(position);
            if (!paused) {
                start();
            }
            return;
        }
        final String source = getDataSource();
        release();
        if (TextUtils.isEmpty(source)) {
            fail(-1, 0, "no video source");
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                state = STATE_PREPARED;
                responseCode = source.startsWith("http") ? 200 : 0;
                if (listener != null) {
                    listener.onPrepared(DefaultVideoPlayer.this);
                }
                if (position > 0) {
                    mp.seekTo((int) position);
                }
                if (!DefaultVideoPlayer.this.paused) {
                    start();
                } else {
                    state = STATE_PAUSED;
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onRenderStart(DefaultVideoPlayer.this, getCurrentPosition());
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferingStart(DefaultVideoPlayer.this, what, extra, 0);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferingEnd(DefaultVideoPlayer.this, 100);
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(DefaultVideoPlayer.this, percent);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null) {
                    listener.onVideoSizeChanged(DefaultVideoPlayer.this, width, height);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (listener != null) {
                    listener.onSeekComplete(DefaultVideoPlayer.this, state == STATE_PLAYING);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETED;
                handler.removeCallbacks(progressTask);
                if (listener != null) {
                    listener.onCompletion(DefaultVideoPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, extra, "media player error");
                return true;
            }
        });
        try {
            player.setDataSource(source);
            applySurface();
            player.setVolume(volume, volume);
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            fail(-1, 0, e.getMessage());
        }
    }

    private void fail(int what, int extra, String message) {
        state = STATE_ERROR;
        handler.removeCallbacks(progressTask);
        if (listener != null) {
            listener.onError(this, new VideoError(what, extra, message));
        }
    }

    private void applySurface() {
        if (mediaPlayer == null) {
            return;
        }
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        } else if (surfaceTexture != null) {
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer == null || (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED)) {
            return;
        }
        mediaPlayer.start();
        paused = false;
        state = STATE_PLAYING;
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    @Override
    public void pause() {
        paused = true;
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onPaused(this);
            }
        }
    }

    @Override
    public void resume() {
        if (state == STATE_PAUSED) {
            start();
            if (listener != null) {
                listener.onResumed(this);
            }
        }
    }

    @Override
    public void restart() {
        if (mediaPlayer != null && state == STATE_COMPLETED) {
            mediaPlayer.seekTo(0);
            start();
        }
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null && state >= STATE_PREPARED && state <= STATE_COMPLETED) {
            mediaPlayer.seekTo((int) position);
        }
    }

    /** Deletes the video's cached file: the config's file path under its key. */
    @Override
    public void clearCache() {
        if (config == null || TextUtils.isEmpty(config.getFilePath())) {
            return;
        }
        File file = new File(config.getKey() == null ? "" : config.getKey(), config.getFilePath());
        if (file.isFile()) {
            file.delete();
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(progressTask);
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            player.release();
            state = STATE_RELEASED;
            if (listener != null) {
                listener.onRelease(this);
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (this.surfaceTexture != surfaceTexture && surface != null) {
            surface.release();
            surface = null;
        }
        this.surfaceTexture = surfaceTexture;
        applySurface();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        applySurface();
    }

    @Override
    public void setSurfaceReady(boolean ready) {
        if (ready) {
            applySurface();
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void setVideoState(int state) {
        this.videoState = state;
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
        return mediaPlayer != null && state >= STATE_PREPARED && state <= STATE_COMPLETED ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && state >= STATE_PREPARED && state <= STATE_COMPLETED ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return paused || state == STATE_PAUSED;
    }

    /** Played to its end, or marked as seen in full (markPreviewed). */
    @Override
    public boolean isCompleted() {
        return state == STATE_COMPLETED || previewed;
    }

    @Override
    public boolean isPrepared() {
        return state >= STATE_PREPARED && state <= STATE_COMPLETED;
    }

    @Override
    public boolean isIdle() {
        return state == STATE_IDLE || state == STATE_RELEASED;
    }

    @Override
    public boolean isAudioOn() {
        return volume > 0;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
