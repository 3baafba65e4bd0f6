/*
 * Drives a DynamicImageView as if it were a video, sending start, progress, pause, resume and
 * completion callbacks to PlayerListener on a timeline set by the ad's countdown. setAdInfo reads
 * the countdown and starts a single-thread scheduler that ticks every second. Each tick posts
 * either a progress report or completion to the main-thread handler, which also advances the
 * progress counter. start, pause and resume run on the main thread and check the integer state:
 * start sets 4, pause moves 4 or 6 to 5, and resume moves 5 to 6. Focus changes on the view
 * trigger pause and resume, and completion reports a player behavior and then resets.
 */
package com.vivo.mobilead.unified.base.dynamicimage;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.player.PlayerListener;
import com.vivo.mobilead.player.ReportData;
import com.vivo.mobilead.unified.base.countdown.ViewStatusListener;
import com.vivo.mobilead.unified.base.dynamicimage.view.DynamicImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DynamicImageMockVideoHelper implements ViewStatusListener {
    private static String TAG = "DynamicImageMockVideoHelper";
    private int bufferPosition;
    /**
     * Countdown length in milliseconds, set by setAdInfo. It stays 0 when there are no ad params,
     * so the first tick then completes at once because progress 0 >= 0.
     */
    private int durationMs;
    /**
     * Handler on the main looper; listener callbacks, progress updates and the keep-screen-on flag
     * all go through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private AdData mAdInfo;
    private PlayerListener playerListener;
    private long position;
    private int progress;
    private ReportData reporter;
    private ScheduledExecutorService scheduler;
    /**
     * Decides whether regaining window focus resumes playback; it is captured from isPlaying each
     * time focus is lost.
     */
    private boolean resumeOnFocus = true;
    /**
     * Playback state: 1 at construction, 4 after start, 5 after pause, 6 after resume, 10 at
     * completion and 11 once the screen is released.
     */
    private int state = 1;
    private int totalSeconds = 15;
    private float touchStartY = 0.0f;
    private DynamicImageView videoView = null;

    public void setSilent(boolean isSilent) {
    }

    /**
     * Creates the one-second ticker only if none exists, so the direct call from setAdInfo and the
     * later call inside the posted start body share one scheduler. Ticks run on the scheduler
     * thread but only choose which runnable to post; the listener calls and the progress increment
     * happen on the main thread. The initial delay is 0, so the first tick fires immediately.
     */
    protected void startProgressTimer() {
        if (this.scheduler != null) {
            return;
        }
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override // com.vivo.mobilead.util.thread.SafeRunnable
            public void safelyRun() {
                // stopProgressTimer shuts the scheduler down and then nulls the field, so a tick
                // that runs during or after that resets instead of reporting.
                if (DynamicImageMockVideoHelper.this.scheduler == null || DynamicImageMockVideoHelper.this.scheduler.isShutdown()) {
                    DynamicImageMockVideoHelper.this.reset();
                    return;
                }
                // Progress moves in 1000 ms steps and completes once it reaches durationMs. With a
                // 5 s countdown, ticks report 0 through 4000, and the tick at 5000 completes.
                if (DynamicImageMockVideoHelper.this.progress >= DynamicImageMockVideoHelper.this.durationMs) {
                    DynamicImageMockVideoHelper.this.handler.post(new SafeRunnable() {
                        @Override // com.vivo.mobilead.util.thread.SafeRunnable
                        public void safelyRun() {
                            // onPlayComplete ends with reset, which shuts the scheduler down.
                            DynamicImageMockVideoHelper.this.onPlayComplete();
                            DynamicImageMockVideoHelper.this.handler.removeCallbacks(this);
                        }
                    });
                } else {
                    DynamicImageMockVideoHelper.this.handler.post(new SafeRunnable() {
                        @Override // com.vivo.mobilead.util.thread.SafeRunnable
                        public void safelyRun() {
                            if (DynamicImageMockVideoHelper.this.playerListener != null) {
                                DynamicImageMockVideoHelper.this.playerListener.onVideoProgress(DynamicImageMockVideoHelper.this.progress, DynamicImageMockVideoHelper.this.getDuration());
                            }
                            // Advanced on the main thread, whether or not a listener is set.
                            DynamicImageMockVideoHelper.this.progress += 1000;
                        }
                    });
                }
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Clearing the field lets the next startProgressTimer build a fresh scheduler, which resume
     * and start depend on after a pause or reset. Exceptions from shutdown are swallowed.
     */
    protected void stopProgressTimer() {
        try {
            if (this.scheduler != null) {
                this.scheduler.shutdownNow();
                this.scheduler = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers this helper as the view's status listener, so focus changes on the image reach
     * onWindowFocusChanged.
     */
    public DynamicImageMockVideoHelper(DynamicImageView imageView) {
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
        this.videoView = imageView;
        this.videoView.setViewStatusListener(this);
        this.reporter = new ReportData();
    }

    /**
     * Sets state 11 at once on the calling thread, but clears keep-screen-on through the main
     * handler because that touches the view.
     */
    private void markScreenReleased() {
        try {
            this.state = 11;
            this.handler.post(new SafeRunnable() {
                @Override // com.vivo.mobilead.util.thread.SafeRunnable
                public void safelyRun() {
                    if (DynamicImageMockVideoHelper.this.videoView != null) {
                        DynamicImageMockVideoHelper.this.videoView.setKeepScreenOn(false);
                    }
                }
            });
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{47251}) + e.getMessage());
        }
    }

    public int getPosition() {
        return (int) this.position;
    }

    /**
     * With ad params, it caches the countdown seconds in totalSeconds and returns milliseconds, so
     * 5 gives 5000. Without them it returns the stored totalSeconds value unchanged, which is 15
     * by default.
     */
    public int getDuration() {
        if (this.mAdInfo != null && this.mAdInfo.getAdParams() != null) {
            this.totalSeconds = this.mAdInfo.getAdParams().getCountdownSeconds();
            return this.totalSeconds * 1000;
        }
        return this.totalSeconds;
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * True only in the states set by start (4) and resume (6).
     */
    public boolean isPlaying() {
        return this.state == 4 || this.state == 6;
    }

    /**
     * A null ad is ignored and leaves the timer stopped. Otherwise the listener receives
     * onVideoPrepared here, before the posted start delivers onVideoStart.
     */
    public void setAdInfo(AdData adInfo) {
        if (adInfo == null) {
            return;
        }
        this.mAdInfo = adInfo;
        if (this.playerListener != null) {
            this.playerListener.onVideoPrepared();
        }
        AdSlotConfig adParams = adInfo.getAdParams();
        if (adParams != null) {
            this.durationMs = adParams.getCountdownSeconds() * 1000;
            // The refresh interval is raised to at least the countdown length: a 5 s countdown
            // with a 3000 ms interval gives 5000.
            this.bufferPosition = adParams.getRefreshInterval();
            if (this.bufferPosition < this.durationMs) {
                this.bufferPosition = this.durationMs;
            }
        }
        // The duration is set before the timer starts, whose first tick compares against it.
        start();
        startProgressTimer();
    }

    /**
     * Sets state 10, notifies the listener and reports behavior type 1 from the reporter's fields.
     * The closing reset then moves the state to 11, zeroes progress and stops the timer.
     */
    public void onPlayComplete() {
        this.state = 10;
        if (this.playerListener != null) {
            this.playerListener.onVideoCompletion();
        }
        this.reporter.behaviorType = 1;
        ReportUtil.reportPlayerBehavior(this.reporter.traceId, this.reporter.adId, this.reporter.tokenId, this.reporter.sessionId, 1, this.reporter.pageId, this.reporter.extraA, this.reporter.extraB, null, this.reporter.errorCode);
        reset();
    }

    /**
     * Always runs its body on the main thread. It sets state 4 whatever the current state is, so
     * it can start again after completion. The startProgressTimer call inside does nothing while a
     * scheduler already exists.
     */
    public void start() {
        this.handler.post(new SafeRunnable() {
            @Override // com.vivo.mobilead.util.thread.SafeRunnable
            public void safelyRun() {
                try {
                    if (DynamicImageMockVideoHelper.this.playerListener != null) {
                        DynamicImageMockVideoHelper.this.playerListener.onVideoStart();
                    }
                    DynamicImageMockVideoHelper.this.state = 4;
                    if (DynamicImageMockVideoHelper.this.videoView != null) {
                        DynamicImageMockVideoHelper.this.videoView.setKeepScreenOn(true);
                    }
                    DynamicImageMockVideoHelper.this.startProgressTimer();
                } catch (Exception e) {
                    VADLog.e(decrypt_string.decrypt(new int[]{53569, 18, 32, 39, 36, 19, 52, 47, 47, 32, 35, 45, 36}), decrypt_string.decrypt(new int[]{44381}) + e.getMessage());
                }
            }
        });
    }

    /**
     * Acts only from state 4 or 6. Stopping the scheduler keeps progress at its current value, so
     * a later resume continues from there.
     */
    public void pause() {
        this.handler.post(new SafeRunnable() {
            @Override // com.vivo.mobilead.util.thread.SafeRunnable
            public void safelyRun() {
                try {
                    if (DynamicImageMockVideoHelper.this.state == 4 || DynamicImageMockVideoHelper.this.state == 6) {
                        if (DynamicImageMockVideoHelper.this.playerListener != null) {
                            DynamicImageMockVideoHelper.this.playerListener.onVideoPause();
                        }
                        DynamicImageMockVideoHelper.this.state = 5;
                        if (DynamicImageMockVideoHelper.this.videoView != null) {
                            DynamicImageMockVideoHelper.this.videoView.setKeepScreenOn(false);
                        }
                        DynamicImageMockVideoHelper.this.stopProgressTimer();
                    }
                } catch (Exception e) {
                    VADLog.e(decrypt_string.decrypt(new int[]{58400, 115, 65, 70, 69, 114, 85, 78, 78, 65, 66, 76, 69}), decrypt_string.decrypt(new int[]{46726}) + e.getMessage());
                }
            }
        });
    }

    /**
     * Only state 5 resumes. The new scheduler's immediate first tick reports the progress value
     * kept at the pause, which was already advanced past the last report.
     */
    public void resume() {
        this.handler.post(new SafeRunnable() {
            @Override // com.vivo.mobilead.util.thread.SafeRunnable
            public void safelyRun() {
                try {
                    if (DynamicImageMockVideoHelper.this.state == 5) {
                        if (DynamicImageMockVideoHelper.this.playerListener != null) {
                            DynamicImageMockVideoHelper.this.playerListener.onVideoResume();
                        }
                        DynamicImageMockVideoHelper.this.state = 6;
                        if (DynamicImageMockVideoHelper.this.videoView != null) {
                            DynamicImageMockVideoHelper.this.videoView.setKeepScreenOn(true);
                        }
                        DynamicImageMockVideoHelper.this.startProgressTimer();
                    }
                } catch (Exception e) {
                    VADLog.e(decrypt_string.decrypt(new int[]{63749, 86, 100, 99, 96, 87, 112, 107, 107, 100, 103, 105, 96}), decrypt_string.decrypt(new int[]{4249}) + e.getMessage());
                }
            }
        });
    }

    /**
     * Zeroes progress and position, stops the timer and releases the screen. It is called on
     * completion and by a tick that finds the scheduler gone.
     */
    public void reset() {
        this.position = 0L;
        this.progress = 0;
        stopProgressTimer();
        markScreenReleased();
    }

    @Override // com.vivo.mobilead.unified.base.countdown.ViewStatusListener
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            if (this.resumeOnFocus) {
                resume();
                return;
            }
            return;
        }
        // Read synchronously, before the posted pause runs, so it reflects the state at the moment
        // focus was lost.
        this.resumeOnFocus = isPlaying();
        pause();
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * Installs a touch listener that compares the Y position of an up event with that of the
     * preceding down event. When swipes are disabled, an up event that has moved beyond the 5 dp
     * threshold is consumed by returning true, so the view's own touch handling never receives it.
     * Down events, other actions and every event while swipes are enabled pass through by
     * returning false.
     */
    public void setTouchSwipeEnabled(final boolean enabled) {
        if (this.videoView != null) {
            this.videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override // android.view.View.OnTouchListener
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case 0:
                            // Action 0 is ACTION_DOWN; the stored Y is compared against the
                            // matching ACTION_UP (action 1).
                            DynamicImageMockVideoHelper.this.touchStartY = event.getY();
                            return false;
                        case 1:
                            float touchEndY = event.getY();
                            if (!enabled) {
                                // Uses absolute distance, so upward and downward swipes count the
                                // same.
                                float curTouchY = Math.abs(touchEndY - DynamicImageMockVideoHelper.this.touchStartY);
                                float touchSlop = DensityUtils.dip2px(DynamicImageMockVideoHelper.this.videoView.getContext(), 5.0f);
                                if (curTouchY > touchSlop) {
                                    return true;
                                }
                                return false;
                            }
                            return false;
                        default:
                            return false;
                    }
                }
            });
        }
    }
}
