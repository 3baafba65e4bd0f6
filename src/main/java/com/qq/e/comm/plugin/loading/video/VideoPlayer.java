package com.qq.e.comm.plugin.loading.video;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.loading.Reporter;
import com.qq.e.comm.plugin.loading.VideoProgress;
import com.qq.e.comm.plugin.loading.ViewListener;
import com.qq.e.comm.plugin.reporting.AdType;

/** A video player view as ad views drive it. Positions and durations are in milliseconds. */
public interface VideoPlayer {

    /** The ad product the player serves. */
    AdType getType();

    void setDataSource(String url);

    String getDataSource();

    void setAdInfo(AdInfo adInfo);

    void setVideoCallback(VideoCallback callback);

    VideoCallback getVideoCallback();

    void setViewListener(ViewListener listener);

    void setReporter(Reporter reporter);

    void setProgressListener(VideoProgress.Listener listener);

    void setScaleMode(ScaleMode scaleMode);

    void setVideoSize(int videoWidth, int videoHeight);

    /** The width-to-height ratio to lay the video out with; setVideoSize supersedes it. */
    @Deprecated
    void setVideoRatio(int ratioWidth, int ratioHeight);

    void setSoundOff(boolean soundOff);

    void setSpeed(float speed);

    void play();

    void pause();

    void stop();

    void stop(boolean lockScreen, boolean useRewind);

    void seekTo(int position);

    void mute();

    void unmute();

    /** Pauses and keeps the player paused until unlockAndPlay. */
    void pauseAndLock();

    void unlockAndPlay();

    /** Lets go of the media player but keeps the position, to play on later. */
    void suspendPlayer();

    /** Releases the player for good. */
    void free();

    void toggleController();

    boolean isPlaying();

    PlayEvent getVideoState();

    int getCurrentPosition();

    int getLastPosition();

    int getDuration();

    int getViewWidth();

    int getViewHeight();

    int getPlayerVersion();
}
