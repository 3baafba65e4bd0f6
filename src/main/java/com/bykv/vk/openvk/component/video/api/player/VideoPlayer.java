package com.bykv.vk.openvk.component.video.api.player;

import com.bykv.vk.openvk.component.video.api.VideoInfoProvider;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoModel;
import com.bykv.vk.openvk.component.video.api.view.listener.PlayerViewListener;

import java.util.Map;

/**
 * A video ad's player: it plays a VideoConfig through its media player into its player view,
 * and keeps the play position, loop count and state that the ad reports.
 */
public interface VideoPlayer {

    /**
     * Told of load timeouts, errors, progress and completion. Times are in milliseconds and the
     * percent is of the whole video.
     */
    interface ProgressListener {
        void onTimeout();

        void onError(long loadCost, int percent);

        void onComplete(long loadCost, int percent);

        void onProgress(long position, long duration);
    }

    boolean play(VideoConfig config);

    void playFrom(long position);

    void pause();

    void pauseMediaPlayer();

    void resume();

    void replay();

    void release();

    void destroy();

    void onCompletion();

    void onClose(boolean isCompletion, int position);

    void reportPlayBreak(int type);

    VideoPlayerView getVideoView();

    VideoInfoProvider getMediaPlayer();

    void setVideoConfig(VideoConfig config);

    void setVideoModel(VideoModel model);

    void setPlayerViewListener(PlayerViewListener listener);

    void setProgressListener(ProgressListener listener);

    void setExtraParams(Map<String, Object> extraParams);

    void setAutoPlay(boolean autoPlay);

    void setInDetailPage(boolean inDetailPage);

    void setSoundEnabled(boolean enabled);

    void setTotalDuration(long duration);

    void setLastProgress(long position);

    long getPlayPosition();

    void setPlayPosition(long position);

    long getCurrentPosition();

    long getDuration();

    int getProgressPercent();

    /** The percent of the video that the media player has buffered. */
    int getBufferPercent();

    /** How far the buffered video reaches past the play position, in milliseconds. */
    long getBufferedOffset();

    int getPlayerState();

    boolean isCompleted();

    boolean hasPlayedToEnd();

    boolean isPlayCountWithinGoal();

    boolean isPlayCountBelowGoal();

    boolean needsClose();

    boolean isAutoReplay();

    boolean isBuffering();

    boolean isReady();

    boolean isPaused();

    void setPaused(boolean paused);

    boolean isLooping();

    void setLooping(boolean looping);

    boolean isInterrupted();

    boolean isPlaying();

    void seekTo(long position);

    boolean isLoaded();
}
