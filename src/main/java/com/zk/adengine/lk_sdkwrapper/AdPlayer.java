package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zk.adengine.bitmap.BitmapCache;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_interfaces.PlaybackTracker;
import com.zk.adengine.lk_interfaces.ProgressCallback;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays one lock-screen scene: the host of its LockScreenController. It loads the scene's images
 * through a BitmapCache (the first preloadLimit of them at once while the scene loads), draws its
 * frames on the main looper, plays its sounds, starts its intents, and tells the app's
 * ProgressCallback of touches, videos and the scene's calls.
 */
public class AdPlayer implements PlaybackTracker {

    private final Context context;
    private final BitmapCache bitmaps = new BitmapCache();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, MediaPlayer> sounds = new HashMap<>();
    private final boolean screenSized;
    private LockScreenController controller;
    private ProgressCallback callback;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            LockScreenController current = controller;
            if (current != null && !current.destroyed) {
                current.animations.onFrame(System.currentTimeMillis());
                current.rootView.invalidate();
            }
        }
    };

    /** Width and height are the size full-screen images are decoded at; 0 takes the screen's. */
    public AdPlayer(Context context, int preloadLimit, int width, int height) {
        this.context = context;
        bitmaps.setPreloadLimit(preloadLimit);
        screenSized = width <= 0 || height <= 0;
        if (!screenSized) {
            bitmaps.setScreenSize(width, height);
        }
    }

    /** Starts the scene in the folder path and returns its root view, replacing any earlier one. */
    public synchronized View createView(String path, ProgressCallback callback) {
        close();
        this.callback = callback;
        controller = new LockScreenController(context, this);
        if (screenSized) {
            bitmaps.setScreenSize(LockScreenController.screenWidth, LockScreenController.screenHeight);
        }
        View view = controller.startAd(path, callback);
        controller.resume();
        return view;
    }

    /** Ends the scene: its controller, frames and sounds. */
    public synchronized void close() {
        handler.removeCallbacks(frame);
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        for (MediaPlayer player : sounds.values()) {
            player.release();
        }
        sounds.clear();
    }

    @Override
    public BitmapSource loadBitmapSource(String path, float scale, int type) {
        bitmaps.load(path, scale, type);
        return bitmaps.getCached(path, scale);
    }

    @Override
    public void requestFrame(long delay) {
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, delay);
    }

    @Override
    public void onLoadStarted() {
        bitmaps.setPreloading(true);
    }

    @Override
    public void onLoadFinished() {
        bitmaps.setPreloading(false);
    }

    /** A new gesture begins: the player keeps no state of the last one. */
    @Override
    public void onReset() {
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (callback != null) callback.onScroll(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onTouchDown(MotionEvent event, int x, int y) {
        if (callback != null) callback.onTouchDown(event, x, y);
    }

    /** The app hears of a touch's down and up only. */
    @Override
    public void onTouchMove(MotionEvent event, int x, int y) {
    }

    @Override
    public void onTouchUp(MotionEvent event, int x, int y) {
        if (callback != null) callback.onTouchUp(event, x, y);
    }

    @Override
    public void startIntent(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void preloadSound(String path) {
        if (sounds.containsKey(path)) {
            return;
        }
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            sounds.put(path, player);
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.release();
            }
        }
    }

    @Override
    public synchronized void playSound(String path, float volume, boolean loop, boolean mute) {
        preloadSound(path);
        MediaPlayer player = sounds.get(path);
        if (player == null) {
            return;
        }
        float level = mute ? 0f : volume;
        player.setVolume(level, level);
        player.setLooping(loop);
        player.seekTo(0);
        player.start();
    }

    /** The scene's default call closes the ad. */
    @Override
    public void executeDefault() {
        if (callback != null) callback.onClose();
    }

    @Override
    public void invokeCall(String target, int order, String tag) {
        if (callback != null) callback.onAction(target, order, tag);
    }

    @Override
    public void onVideoStarted(String elementId, int trackIndex, int duration, Map extras) {
        if (callback != null) callback.onTrack(elementId, 0, duration, extras);
    }

    @Override
    public void onVideoProgress(String elementId, int trackIndex, int position, int duration, Map extras) {
        if (callback != null) callback.onProgress(elementId, position, duration, trackIndex, extras);
    }

    @Override
    public void onVideoPaused(String elementId, int trackIndex, int position, int duration, Map extras) {
        if (callback != null) callback.onReport(elementId, position, trackIndex, 0, extras);
    }

    @Override
    public void onVideoCompleted(String elementId, int trackIndex, int position, int duration, Map extras) {
        if (callback != null) callback.onComplete(elementId, position, duration, trackIndex, extras);
    }
}
