package com.zk.adengine.lk_interfaces;

import android.content.Intent;
import android.view.MotionEvent;

import java.util.Map;

/**
 * The host of a lock-screen scene: it loads the scene's images, draws its frames, plays its sounds,
 * runs the intents and calls its commands ask for, and hears of its load, touches and videos.
 */
public interface PlaybackTracker {
    BitmapSource loadBitmapSource(String path, float scale, int type);

    void requestFrame(long delay);

    void onLoadStarted();

    void onLoadFinished();

    void onReset();

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onTouchDown(MotionEvent event, int x, int y);

    void onTouchMove(MotionEvent event, int x, int y);

    void onTouchUp(MotionEvent event, int x, int y);

    void startIntent(Intent intent);

    void preloadSound(String path);

    void playSound(String path, float volume, boolean loop, boolean mute);

    void executeDefault();

    void invokeCall(String target, int order, String tag);

    void onVideoStarted(String elementId, int trackIndex, int duration, Map extras);

    void onVideoProgress(String elementId, int trackIndex, int position, int duration, Map extras);

    void onVideoPaused(String elementId, int trackIndex, int position, int duration, Map extras);

    void onVideoCompleted(String elementId, int trackIndex, int position, int duration, Map extras);
}
