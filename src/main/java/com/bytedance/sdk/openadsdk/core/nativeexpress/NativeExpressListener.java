package com.bytedance.sdk.openadsdk.core.nativeexpress;

/**
 * What an express ad view asks of the ads a template list shows: to control and report their
 * video, to follow the page's life, and the touches and play commands of the view. The list's
 * adapter keeps it for the template's calls.
 */
public interface NativeExpressListener {
    void seekTo(int position);

    void releaseVideo();

    void setMuted(boolean muted);

    void onVolumeChanged(float volume);

    void replayVideo();

    void resumeVideo();

    void pauseVideo();

    void setPauseFromExpressView(boolean paused);

    int getVideoDuration();

    long getPlayedDuration();

    int getPlayPosition();

    long getActualPlayDuration();

    /** 2 pauses the playing video, 3 resumes it. */
    void onPlayCommand(int command);

    void onStop();

    void onResume();

    void onPause();

    void onError(int code, String message);

    void onTouchEvent(float downX, float downY, float upX, float upY, int action);
}
