/*
 * Shows an ad cover image and runs a simulated playback clock over it. bindAd loads the image, and
 * its success callback starts playback. A single-thread timer then ticks each second and posts to
 * the main thread either a progress callback that adds 1000 ms to currentPosition or, once the
 * position reaches durationMs, onPlayCompleted, which reports and stops. start, pause and resume
 * post to the main looper and move playState among 4, 5 and 6, and window focus changes drive
 * pause and resume. A non-null progressTimer marks a timer that exists.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.ad.model.ContentInfo;
import com.vivo.ad.privacy.AdClickView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerView extends BaseMediaView {

    /**
     * TAG takes its name from BaseMediaView, not this class, so log lines carry that name.
     */
    private static final String TAG = BaseMediaView.class.getSimpleName();

    /**
     * The bound ad, whose slot config getDuration reads on every call.
     */
    private AdData adInfo;

    /**
     * Full-size click target that holds the cover bitmap; clicks on it are forwarded to this view.
     */
    private AdClickView coverImage;
    private MediaCallback mediaCallback;
    /**
     * 当前的播放状态 (1 初始, 4 播放中, 5 暂停, 6 恢复播放, 10 播放完成, 11 已隐藏)
     */
    private int playState = 1;

    /**
     * Simulated position in ms. Each timer tick adds 1000 to it on the main thread and stop()
     * resets it to 0. pause keeps it, so resume continues from there.
     */
    private int currentPosition;
    private int durationMs;

    /**
     * Main-looper handler; state changes and callbacks from start, pause, resume and the timer all
     * run through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-null while a timer exists. startProgressTimer uses this to avoid a second timer, and
     * stopProgressTimer clears it.
     */
    private ScheduledExecutorService progressTimer;

    /**
     * Whether the next focus gain should call resume; it is set from isActive() when focus is
     * lost.
     */
    private boolean resumeOnFocus = true;

    /**
     * Refresh interval from the slot config, raised to at least durationMs in bindAd.
     */
    private int totalDuration;
    /**
     * Countdown length in seconds, cached by getDuration; it stays 15 until an ad with a slot
     * config is read.
     */
    private int durationSeconds = 15;

    /**
     * Only ever reset to 0 in this class, by stop(), and returned by getLastCurrentPosition.
     */
    private long lastPosition;

    private ReportData reportData;

    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP to detect a vertical drag.
     */
    private float touchDownY;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    /**
     * Builds the cover view and the report holder; reportData must exist before onPlayCompleted
     * reads its fields.
     */
    @Override
    protected void initViews() {
        coverImage = new AdClickView(getContext());
        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverImage.setOnADWidgetClickListener(new AWClickListener() {
            @Override
            public void onClick(View view, AdClickInfo info) {
                // Re-dispatches the cover click as a click on the player itself, so listeners set
                // on this view receive it.
                VideoPlayerView.this.performClick();
            }
        });
        addView(coverImage);
        setBackgroundColor(Color.BLACK);
        reportData = new ReportData();
        initLayout();
    }

    /**
     * Uses the first interact-info tag as the cover URL, or a decoded default when there are no
     * tags. An empty URL skips loading, and then nothing in this method starts playback. With no
     * slot config, durationMs keeps its earlier value, 0 on a fresh view, so the first timer tick
     * completes playback at once.
     */
    @Override
    public void bindAd(AdData averageAdItemData) {
        //展示封面图
        adInfo = averageAdItemData;
        String coverUrl;
        ContentInfo interactInfo = averageAdItemData.getInteractInfo();
        if (interactInfo != null && interactInfo.getTags() != null && interactInfo.getTags().size() > 0) {
            coverUrl = interactInfo.getTags().get(0);
        } else {
            coverUrl = decrypt_string.decrypt(new int[]{47235});
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.getInstance().load(coverUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    coverImage.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    // start() posts work that also calls startProgressTimer. When the two calls
                    // don't overlap, the later one finds progressTimer set and returns, leaving a
                    // single timer.
                    start();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError galbeTecError) {
                    String logError = decrypt_string.decrypt(new int[]{53766, 105, 104, 64, 103, 111, 106, 38, 38, 43, 43, 43, 43, 43, 38}) + galbeTecError.getMsg();
                    VADLog.e(decrypt_string.decrypt(new int[]{54623, 13, 58, 40, 62, 45, 59, 9, 54, 59, 58, 48, 22, 50, 62, 56, 58, 9, 54, 58, 40}), logError);
                    if (mediaCallback != null) {
                        // On failure playback is never started; the callback receives the loader's
                        // message.
                        mediaCallback.onVideoError(40214, 0, galbeTecError.getMsg());
                    }
                }
            });
        }

        AdSlotConfig adSlotConfig = averageAdItemData.getAdShowConfig();
        if (adSlotConfig != null) {
            totalDuration = adSlotConfig.getRefreshInterval();
            // The timer ends playback once currentPosition reaches or passes this.
            durationMs = adSlotConfig.getCountdownSeconds() * 1000;
            if (totalDuration < durationMs) {
                totalDuration = durationMs;
            }
        }

    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Without an ad or slot config it returns durationSeconds unscaled (15 unless an earlier call
     * cached another count). With a config it caches the count and returns milliseconds, e.g. 5
     * gives 5000.
     */
    @Override
    public int getDuration() {
        if (adInfo == null || adInfo.getAdShowConfig() == null) {
            return durationSeconds;
        }
        durationSeconds = adInfo.getAdShowConfig().getCountdownSeconds();
        return durationSeconds * 1000;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a playing (4) or resumed (6) view pauses; from any other state the
                    // posted work does nothing. Stopping the timer freezes currentPosition.
                    if (playState == 4 || playState == 6) {
                        if (null != mediaCallback) {
                            mediaCallback.onVideoPause();
                        }
                        coverImage.setVisibility(View.GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String pauseAdError = decrypt_string.decrypt(new int[]{33225}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{24597, 70, 116, 115, 112, 71, 96, 123, 123, 116, 119, 121, 112}), pauseAdError);
                }
            }
        });
    }

    /**
     * Resets the clock and timer, then hides the view. It is also called from the timer thread
     * when a tick finds the timer gone.
     */
    @Override
    public void stop() {
        lastPosition = 0;
        currentPosition = 0;
        stopProgressTimer();
        hideVideoView();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused view (5) resumes, and the timer restarts from the kept
                    // position. Paused at 3000 with durationMs 5000, two progress ticks (3000,
                    // 4000) run before completion.
                    if (playState == 5) {
                        if (null != mediaCallback) {
                            mediaCallback.onVideoResume();
                        }
                        coverImage.setVisibility(View.GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String resumeAdError = decrypt_string.decrypt(new int[]{14850}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{42994, 161, 147, 148, 151, 160, 135, 156, 156, 147, 144, 158, 151}), resumeAdError);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        //寻找焦点
        if (hasWindowFocus) {
            // resumeOnFocus starts true, but resume() still does nothing unless playState is 5.
            if (resumeOnFocus) {
                resume();
            }
        } else {
            //丢失焦点
            resumeOnFocus = isActive();
            pause();

        }
    }

    public boolean isActive() {
        return playState == 4 || playState == 6;
    }

    /**
     * Runs on the main thread from the timer's completion post. It reports with behaviorType 1,
     * then stop() resets the clock and leaves playState at 11.
     */
    public void onPlayCompleted() {
        playState = 10;
        if (null != mediaCallback) {
            mediaCallback.onVideoCompletion();
        }
        reportData.behaviorType = 1;
        ReportUtil.reportPlayerBehavior(reportData.traceId,
                reportData.adId, reportData.tokenId,
                reportData.sessionId, reportData.behaviorType,
                reportData.pageId, reportData.extraA, reportData.extraB, null, reportData.errorCode);
        stop();
    }

    /**
     * Has no effect here; after completion the view stops rather than restarting.
     */
    @Override
    public void setNeedLooper(boolean isNeedLooper) {
    }

    /**
     * Unlike resume, this starts from any state and always sets playState 4; the timer starts only
     * if none exists.
     */
    public void start() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (null != mediaCallback) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    coverImage.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String startError = decrypt_string.decrypt(new int[]{61008}) + e.getMessage();
                    VADLog.e(decrypt_string.decrypt(new int[]{50960, 67, 113, 118, 117, 66, 101, 126, 126, 113, 114, 124, 117}), startError);
                }
            }
        });
    }

    private void hideVideoView() {
        try {
            // Set on the calling thread before the post, so isActive() turns false at once; the
            // inherited overlayView is hidden later on the main thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    overlayView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            String hideError = decrypt_string.decrypt(new int[]{51651}) + e.getMessage();
            VADLog.e(TAG, hideError);
        }
    }

    @Override
    public void setMediaCallback(MediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }


    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float motionY = motionEvent.getY();
                        // intercept -> true 可以滑动
                        // intercept -> false 拦截滑动
                        if (!intercept && Math.abs(motionY - touchDownY) > DensityUtils.dip2px(getContext(), 5.0F)) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Ticks start at once and repeat every 1000 ms on the timer thread, which only reads state and
     * posts to the main thread. Example starting from zero with durationMs 5000: ticks report 0,
     * 1000, 2000, 3000 and 4000, and the sixth tick sees 5000 and posts onPlayCompleted.
     */
    protected void startProgressTimer() {
        if (progressTimer != null) {
            return;
        }
        progressTimer = Executors.newSingleThreadScheduledExecutor();
        progressTimer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // After stop() the tick ends here and skips the position check below.
                if (progressTimer == null || progressTimer.isShutdown()) {
                    stop();
                    return;
                }
                if (currentPosition >= durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlayCompleted();
                            // Drops any still-queued copy of this same runnable from the handler.
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (null != mediaCallback) {
                                // Reports before adding 1000, so the first report is 0. The
                                // duration is in ms only when a slot config exists.
                                mediaCallback.onVideoProgress(currentPosition, getDuration());
                            }
                            currentPosition = currentPosition + 1000;//1秒，每一秒更新一次
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow stops future ticks, and clearing the field lets a later startProgressTimer build
     * a new executor. Exceptions are swallowed.
     */
    protected void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.shutdownNow();
                progressTimer = null;
            }
        } catch (Exception ex) {

        }
    }
}
