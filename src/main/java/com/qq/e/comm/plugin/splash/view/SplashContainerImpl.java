/*
 * Builds the splash ad from a dynamic template view, places it full screen in a VideoContainer,
 * and keeps the template's countdown text in step with the remaining time. The constructor loads
 * the template, which may leave videoAd null, so most entry points check it first. loadFile() and
 * showAd() bind the ad data through bindAdView(), and updateCountdown() pushes each tick to the
 * template. loadAd() attaches the action handler that reports hide and load completion to the
 * listener, and stop() tears the view and player down.
 */
package com.qq.e.comm.plugin.splash.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.plugin.dynamic.DialogRewardView;
import com.qq.e.comm.plugin.dynamic.DynamicActionHandler;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.dynamic.VideoComponent;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.loading.ProgressTracker;
import com.qq.e.comm.plugin.loading.video.ScaleMode;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdItem;
import com.qq.e.comm.plugin.bannerview.PromptTextView;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.splash.SplashRequest;
import com.qq.e.comm.plugin.splash.presenter.SplashPresenter;
import com.qq.ads.comm.plugin.util.BitmapLoader;
import com.qq.e.dl.gesture.GestureConfig;

import java.io.File;
import java.util.Locale;

public class SplashContainerImpl implements SplashContainer, PromptTextView.PromptCallback {

    /**
     * Read once when the class loads; a plugin setting equal to 1, which is also the default,
     * allows the floored timer.
     */
    private static final boolean configEnabled = PluginManager.getInstance()
            .getPluginSettings()
            .getInteger(com.common.decrypt_string.decrypt(new int[]{23519, 172, 172, 188, 187, 171, 176, 186}), 1) == 1;

    private final SplashRequest splashInfo;
    private final SplashContainer.SplashListener listener;
    private final DialogRewardView videoAd;
    private VideoPlayer player;
    private final VideoContainer container;
    private final ParamsBuilder countdownView = new ParamsBuilder();
    private boolean showTimer;
    /**
     * The total duration from the request, set in bindAdView() and used to derive the elapsed time
     * passed to onTimerTick().
     */
    private long durationMs;
    /**
     * Set once the close control has been bound, so bindView() runs only once per instance.
     */
    private boolean closeShown;

    private void updateCountdownText(ParamsBuilder builder, long durationMs) {
        // One millisecond is taken off first, so with flooring an exact second shows the lower
        // value: 5000 ms becomes 4.999 s and floors to 4, while without flooring it rounds to 5.
        durationMs = Math.max(durationMs - 1, 0);
        float seconds = durationMs / 1000.0f;
        if (showTimer) {
            seconds = (float) Math.floor(seconds);
        }

        int time = Math.round(seconds);
        builder.putName(
                String.format(Locale.getDefault(), com.common.decrypt_string.decrypt(new int[]{8732, 57, 120}),
                              time));
        videoAd.onTimerTick(this.durationMs - durationMs);
        videoAd.onDataUpdate(builder.getJson());
    }

    @Override
    public ViewGroup getContainer() {
        // Null when the template did not load.
        return videoAd == null ? null : container;
    }

    @Override
    public void updateCountdown(long durationMs) {
        if (videoAd != null) {
            long originDurationMs = durationMs;
            // Once the template reports finished with a positive interval, that interval is
            // treated as a tail. The close control is bound when the remaining time first drops to
            // the interval, and before that point the interval is subtracted from the shown time.
            // For example, with interval 3000, 8000 remaining shows 5000, and 2500 remaining binds
            // the control and shows 2500.
            if (videoAd.isFinished()) {
                int state = videoAd.getIntervalValue();
                if (state > 0) {
                    if (!closeShown) {
                        if (originDurationMs <= state) {
                            closeShown = true;
                            videoAd.bindView();
                        }
                    }

                    if (originDurationMs > state) {
                        durationMs -= state;
                        originDurationMs = durationMs;
                    }
                }
            }

            updateCountdownText(countdownView, originDurationMs);
        }
    }

    @Override
    public void loadFile(File file) {

        if (videoAd == null) {
            return;
        }
        View adView = videoAd.getRootView();

        AdItem adItem = splashInfo.getAd();

        ParamsBuilder tData = new ParamsBuilder();
        tData.putText(adItem.getImageUrl());


        bindAdView(tData, adView, adItem);
    }

    private void bindAdView(final ParamsBuilder tData, View adView, AdItem adItem) {

        durationMs = splashInfo.getDuration();
        // The floored timer applies only to ads longer than 5000 ms and only when configEnabled is
        // set.
        showTimer = durationMs > 5000 && configEnabled;

        if (splashInfo.showLogo) {
            // The logo resource is tried first, then the raw logo bytes; if both fail, no logo is
            // added.
            Bitmap logo = BitmapLoader.decodeResource(splashInfo.context, splashInfo.logoRes);

            if (logo == null) {
                logo = BitmapLoader.decodeBytes(splashInfo.logoData);
                if (logo != null) {
                    tData.putBitmap(logo);
                }
            } else {
                tData.putBitmap(logo);
            }
        }

        updateCountdownText(tData, durationMs);


        container.addView(adView, SplashContainer.FULL_SCREEN_PARAMS);


    }

    @Override
    public void showAd(String pkgName, VideoCallback videoCallback) {
        if (videoAd == null) {
            return;
        }

        videoAd.setComponentListener(null);

        player = videoAd.getContentView() == null ? null : videoAd.getContentView().getPlayer();
        if (player == null) {
            return;
        }

        // Giving the player to the container lets it pause and resume playback on visibility
        // changes.
        container.player = player;
        AdItem adItem = splashInfo.getAd();

        if (!VideoComponent.AUTO_PROGRESS_TRACKING) {
            player.setReporter(new ProgressTracker(adItem, false));
        }

        VideoComponent.VideoView info = videoAd.getContentView();

        // Scale mode is chosen only when the template has not fixed it: center-crop if the ad asks
        // for it, fit-center for landscape video, and otherwise the player's own mode.
        if (info != null && !info.isFitModeFixed()) {
            if (adItem.isCenterCropVideo()) {
                player.setScaleMode(ScaleMode.CENTER_CROP);
            } else if (adItem.getVideoWidth() > adItem.getVideoHeight()) {
                player.setScaleMode(ScaleMode.FIT_CENTER);
            }
        }

        ParamsBuilder tData = new ParamsBuilder().putTitle(pkgName);
        videoAd.getContentView().setVideoCallback(videoCallback);

        // The container stays transparent until loadAd() makes it opaque, which happens only when
        // a player exists.
        container.setAlpha(0);

        bindAdView(tData, videoAd.getRootView(), adItem);

        player.setReporter(new ProgressTracker(adItem, false));

    }

    @Override
    public void stop(boolean keepPlayer) {
        if (videoAd != null) {
            videoAd.destroy();
        }

        if (player != null) {
            // With keepPlayer true, the player keeps running and this object only drops its
            // reference.
            if (!keepPlayer) {
                player.pause();
                player.setVideoCallback(null);
                player.free();
            }

            player = null;
        }

        // Cancels any pending hide task and detaches the container from the request.
        container.reset();

    }

    @Override
    public VideoPlayer getPlayer() {
        return player;
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void loadAd() {
        AdItem adItem = splashInfo.getAd();
        if (adItem == null) {
            return;
        }
        if (videoAd != null) {
            if (player != null) {
                container.setAlpha(1);
            }
            videoAd.setCallback(new DynamicActionHandler(videoAd, adItem, this) {


                @Override
                public void onHide(GestureConfig params) {
                    listener.onStateChanged(0, 2, 0);
                }

                @Override
                public void notifyCompleted(AdLoadInfo tInfo, GestureConfig params) {
                    super.notifyCompleted(tInfo, params);
                    // Each completion wraps the load info in a new presenter and hands it to the
                    // listener.
                    SplashPresenter tPresenter = new SplashPresenter(tInfo);
                    listener.onAdLoaded(tPresenter);
                }
            });
        }
    }

    SplashContainerImpl(SplashRequest splashInfo,
                        SplashContainer.SplashListener listener,
                        boolean useRawFile) {

        this.splashInfo = splashInfo;
        this.listener = listener;
        this.container = new VideoContainer(splashInfo);

        AdInfo adInfo = splashInfo.getAd();

        boolean useOpenType = PluginManager.getInstance()
                .getPluginDirectory()
                .hasPrimaryOrientation();

        AdData adData = adInfo != null ? adInfo.getAdData() : null;
        // Type two is used when the ad data's type-two flag matches the directory's
        // primary-orientation flag, and never when loading from a raw file.
        boolean isTwoType = adData != null && useOpenType == adData.isTypeTwo();
        boolean useTwoType = !useRawFile && isTwoType;

        videoAd = TemplateLoader.getInstance().loadViewWithOptions(splashInfo.context, adInfo, useTwoType, useRawFile);
    }

    @Override
    public void onLaunched() {
        listener.onLaunched();
    }
}
