package com.bykv.vk.openvk.component.video.api;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoError;

import org.json.JSONObject;

/**
 * The media player under a video ad: it plays one VideoConfig on a surface and tells its
 * VideoPlayerListener what happens.
 */
public interface VideoInfoProvider {

    interface VideoPlayerListener {
        void onCompletion(VideoInfoProvider player);

        void onRenderStart(VideoInfoProvider player, long playPosition);

        void onPrepared(VideoInfoProvider player);

        void onError(VideoInfoProvider player, VideoError error);

        void onSeekComplete(VideoInfoProvider player, boolean lastIsPlay);

        void onRelease(VideoInfoProvider player);

        void onVideoSizeChanged(VideoInfoProvider player, int width, int height);

        void onBufferingStart(VideoInfoProvider player, int what, int extra, int percent);

        void onBufferingEnd(VideoInfoProvider player, int percent);

        void onBufferingUpdate(VideoInfoProvider player, int percent);

        void onProgressUpdate(VideoInfoProvider player, long playPosition, long videoDuration);

        void onEvent(VideoInfoProvider player, JSONObject json, String type);

        void onPaused(VideoInfoProvider player);

        void onResumed(VideoInfoProvider player);
    }

    void setListener(VideoPlayerListener listener);

    void setVideoConfig(VideoConfig config);

    void setPlaybackMode(int mode);

    /**
     * Starts playback of the config set before, from the given position.
     */
    void play(boolean first, long position, boolean paused);

    void start();

    void pause();

    void resume();

    void restart();

    void seekTo(long position);

    void release();

    SurfaceTexture getSurfaceTexture();

    void setSurfaceTexture(SurfaceTexture surface);

    SurfaceHolder getSurfaceHolder();

    void setSurfaceHolder(SurfaceHolder holder);

    void setSurfaceReady(boolean ready);

    void setPaused(boolean paused);

    void setVideoState(int state);

    /**
     * Marks the video as seen in full although it did not play to its end.
     */
    void markPreviewed();

    int getState();

    long getDuration();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    boolean isPrepared();

    boolean isIdle();

    boolean isAudioOn();

    void setVolume(float volume);

    /** Drops what the cache holds of the video being played. */
    void clearCache();
}
