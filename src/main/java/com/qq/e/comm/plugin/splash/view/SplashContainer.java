/*
 * Declares the splash container contract and supplies VideoContainer, the root view that ties the
 * ad's countdown and video to the container's visibility. VideoContainer reads two per-slot
 * settings when it is built and forwards touches to the exposure tracker. On each visibility
 * change it pauses or resumes both the request's CountDownHelper and a VideoPlayer assigned from
 * outside. After reset() it stops acting on touches and visibility changes. WeakTaskRunner is the
 * delayed task that resumes a paused countdown without keeping it reachable.
 */
package com.qq.e.comm.plugin.splash.view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.touch.ViewTracker;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.bannerview.PromptTextView;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.splash.SplashRequest;
import com.qq.e.comm.plugin.splash.presenter.SplashPresenter;
import com.qq.ads.comm.plugin.util.CountDownHelper;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.lang.ref.WeakReference;

public interface SplashContainer {

    class VideoContainer extends FrameLayout {
        /**
         * Defaults to -1, which turns off all countdown handling in onVisibilityChanged(); a
         * positive value also schedules a delayed resume whenever the view is hidden.
         */
        private final int showSeconds;

        /**
         * Defaults to 0; any non-zero value caps the remaining countdown when the view becomes
         * visible again.
         */
        private final int delaySeconds;
        SplashRequest splashInfo;
        VideoPlayer player;

        public VideoContainer(SplashRequest splashInfo) {
            super(splashInfo.context);

            this.splashInfo = splashInfo;

            AdInfo adInfo = splashInfo.getAd();
            JsonWrapper cfg;
            String posId;
            // With no ad, the settings are read from the splash ad-type config under a fixed slot
            // key.
            if (adInfo == null) {
                cfg = com.qq.e.comm.plugin.settings.ConfigSwitch.getInstance().getConfig(com.qq.e.comm.plugin.reporting.AdType.SPLASH.getValue());
                posId = com.common.decrypt_string.decrypt(new int[]{5765});
            } else {
                posId = adInfo.getAdSlot();
                cfg = adInfo.getConfig();
            }

            showSeconds = SettingsCache.readIntForRequest(com.common.decrypt_string.decrypt(new int[]{57118, 109, 106, 110, 106, 113}), posId,
                                                          -1, cfg);
            delaySeconds = SettingsCache.readIntForRequest(com.common.decrypt_string.decrypt(new int[]{57918, 77, 74, 88, 92, 74}), posId,
                                                           0, cfg);

        }

        /**
         * Clearing splashInfo stops dispatchTouchEvent() and onVisibilityChanged() from acting;
         * the pending hide task is cancelled, but the field still holds it.
         */
        void reset() {
            splashInfo = null;
            player = null;

            // 没有来得及执行 hideTask
            if (hideTask != null) {
                ThreadUtil.removeCallbacks(hideTask);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (splashInfo != null) {
                GDTLogger.d(com.common.decrypt_string.decrypt(new int[]{2462, 205, 238, 242, 255, 237, 246, 223, 250, 200, 247,
                        251, 233, 190, 250, 247, 237, 238, 255, 234, 253, 246, 202, 241, 235, 253, 246, 219, 232, 251,
                        240, 234}));
                ViewTracker tracker = ExposureManager.getInstance()
                        .getTracker(this);
                // The event is still passed down to children afterwards, so tracking does not
                // consume it.
                if (tracker != null) {
                    tracker.onTouch(ev, false);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);

            // The fields are read once into locals so the rest of the method works on a single
            // snapshot even if reset() clears them.
            final SplashRequest si = splashInfo;
            if (si == null) {
                return;
            }

            GDTLogger.d(com.common.decrypt_string.decrypt(new int[]{20895 ,69279 ,69072 ,68134 ,67575 ,66160 ,120926 ,78264 ,66126 ,74880 ,79014 ,
                    66119 ,165}) +
                    visibility);

            VideoPlayer p = player;
            CountDownHelper h = showSeconds < 0 ? null : si.countDownHelper;

            if (visibility == View.VISIBLE) {
                if (h != null) {
                    long msToAdd = 0;
                    // Both branches combine delaySeconds with the tick interval. With interval
                    // 1000, delaySeconds 500 gives 1500, and delaySeconds -3000 gives max(1000,
                    // 3000) = 3000.
                    if (delaySeconds > 0) {
                        msToAdd = h.getInterval() + delaySeconds;
                    } else if (delaySeconds < 0) {
                        msToAdd = Math.max(h.getInterval(), -1 * delaySeconds);
                    }

                    if (msToAdd > 0) {
                        // The remaining time can only shrink here: with 4200 remaining and a cap
                        // of 3000, 3000 remains.
                        h.setRemaining(Math.min(h.getRemaining(), msToAdd));
                    }

                    h.resume();

                    StatReporter.report(1013024,
                                   si.getContext(),
                                   showSeconds,
                                   delaySeconds,
                                   null);
                }

                // Coming back before the hide task fires cancels that task.
                if (hideTask != null) {
                    ThreadUtil.removeCallbacks(hideTask);
                    hideTask = null;
                }

                // 从后台回来继续播放
                if (p != null) {
                    // A completed video is not restarted when the view comes back.
                    if (!p.isPlaying() && p.getVideoState() != PlayEvent.COMPLETED) {
                        GDTLogger.d(com.common.decrypt_string.decrypt(new int[]{58083 ,99918 ,100317,
                                112986 ,111755 ,110860 ,
                                92962 ,73199 ,99918 ,100317,
                                92965 ,96882}));
                        p.play();
                    }
                }
            } else {
                if (h != null) {
                    // A positive showSeconds schedules a resume after showSeconds*60*1000 ms (2
                    // gives 120000 ms) and replaces any earlier task; with zero, the countdown is
                    // paused and no task is scheduled.
                    if (showSeconds > 0) {
                        if (hideTask != null) {
                            ThreadUtil.removeCallbacks(hideTask);
                        }
                        hideTask = new WeakTaskRunner(h);
                        ThreadUtil.postDelayed(hideTask, showSeconds * 60 * 1000L);
                    }

                    h.pause();
                }

                // Unlike the visible branch, this report is sent even when countdown handling is
                // off.
                StatReporter.report(1013023,
                               si.getContext(),
                               showSeconds,
                               delaySeconds,
                               null);

                // 到后台暂停播放
                if (p != null && p.isPlaying()) {
                    GDTLogger.d(com.common.decrypt_string.decrypt(new int[]{56496 ,112669 ,113038,
                            100105 ,101080 ,103101 ,
                            102239 ,87409 ,74684 ,113202,
                            101612 ,87414 ,82977}));
                    p.pause();
                }
            }
        }

        /**
         * Holds at most one pending resume task; it is replaced on each hide and cancelled on show
         * or reset.
         */
        private Runnable hideTask;
    }

    /**
     * A single LayoutParams instance, shared by every view added with it, that fills the parent
     * and centres the view.
     */
    FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    ViewGroup getContainer();

    void updateCountdown(long rest);

    void loadFile(File file);

    void showAd(String downloadUrl, VideoCallback videoCallback);

    void stop(boolean pause);

    VideoPlayer getPlayer();

    void loadAd();

    interface SplashListener extends PromptTextView.PromptCallback {

        void onAdLoaded(SplashPresenter presenter);

        @Deprecated
        void onStateChanged(int state, @Deprecated int hideType, int seconds);
    }

    /**
     * Holds the countdown weakly so the delayed post does not keep it alive; if the countdown has
     * been collected, the run does nothing.
     */
    class WeakTaskRunner implements Runnable {
        private WeakReference<CountDownHelper> targetRef;

        WeakTaskRunner(CountDownHelper target) {
            targetRef = new WeakReference<CountDownHelper>(target);
        }

        @Override
        public void run() {
            CountDownHelper h = targetRef.get();

            if (h != null) {
                h.resume();
            }
        }
    }
}
